/*
 * Shows one supervision record and handles its handwritten sign-off. onCreate fetches the record
 * as JSON on a worker thread and posts message 1 to theHandler, which calls layoutForm; layoutForm
 * parses the rows with Gson and getTableViewForForm turns them into a bordered table inside
 * mFormInfoTv. Cells that take a signature get a button whose ImgClickListener stores the target
 * path in imgPathTmp/imgIdTmp and opens a pen editor. When the editor returns OK, the table is
 * rebuilt, which refreshes imgPath, imgId and hasEbenImage from the saved files. submitPishiImage
 * then reads those fields to upload files and post the send request.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.eben.EbenEditorActivity;
import com.sysafen.anywher.eben.EbenEditorForMobileActivity;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.sysafen.newUI.components.utils.RowBean;
import com.sysafen.newUI.components.utils.UIUtils;
import com.rennonix.common.ServerIConst;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Relies on members inherited from MainActivity (mOperatorToolBar, aCenterLy, aWellcome, mLogView,
 * userSetCachePath), which onCreate fills or reads.
 */
public class DuchaProcessActivity extends MainActivity{
	private LinearLayout mFormInfoTv;
	/**
	 * Matches "http:", an optional quote, then the shortest run up to a quote, '>' or whitespace;
	 * getImageSrc applies it to each tag that IMGURL_REG found.
	 */
	private static final String IMGSRC_REG = "http:\"?(.*?)(\"|>|\\s+)";
	 private static final String SPLIT = "\\|";

	/**
	 * Because the leading .* is greedy and '.' stops at line ends, several img tags on one line
	 * come back as a single match.
	 */
	private static final String IMGURL_REG = "<img.*src=(.*?)[^>]*?>";
	private static final String FILE_ISMODIFY = "isMoidfy";
	private static final String tag = "DuchaProcessActivity";
	/**
	 * Static, so it is shared by every instance of this activity; layoutForm replaces it with each
	 * parsed list and onStop clears it.
	 */
	private static List<RowBean> mRowBeanList = new ArrayList<RowBean>();
	private HttpClientService aHCS;
	// 当前所点击的行
	private int clickRow = 1;
	// 领导批示开始行
	private int startShow = 0;
	// 领导批示结束行
	private int endShow = 0;
	// 所要签批的图片名
	private String imgPath;
	// 所要签批的图片id
	private String imgId;

	// 所要签批的图片名(临时)
	private String imgPathTmp;
	/**
	 * Held until acionToEbenEditActivity passes it and imgPathTmp to the editor; they become imgId
	 * and imgPath only after the form is rebuilt.
	 */
	private String imgIdTmp;

	private boolean isShenpi=false;

	private String docSavePath;
	private EditText et;
	/**
	 * When non-null, each existing file in this list is uploaded as a revision record by
	 * submitPishiImage and then deleted.
	 */
	private ArrayList<String> hisSavePaths;

	private TextView mWordUrlContainerTitle;
	private LinearLayout mWordUrlContainer;
	
	
	private TextView mRefreshWordBtn;
	
	private TextView mWordEditHistoryContainerTitle;
	private LinearLayout mWordEditHistoryContainer;
	
	private TextView mAttachUrlContainerTitle;
	private LinearLayout mAttachUrlContainer;
	
	
	private LinearLayout mCacelButton;
	private TextView mCacelButtonText;
	
	private LinearLayout mSubmitButton;
	private TextView mSubmitButtonText;
	
	private SharedPreferences mSharedPreferences;
	private String mAssignmentId;
	private DefaultProgress mDefaultProgress;
	private ProgressDialog mProgressDialog;
	private String mFormJson;
	/**
	 * Each job is a BackGroundThread that reports back through theHandler; onStop stops only
	 * backJobBiaoDan.
	 */
	private BackGroundThread backJobBiaoDan,backJobDocDown,backJobAttchDown,backJobDocEditHostory;

	private String collectId;
	
	public static final int APPROVE_REQUEST_CODE = 1000;
	public static final int OPINIONDELETE_REQUEST_CODE = 1001;
	//eben
	public static final int EBENEDITOR_REQUEST_CODE = 1002;
	public static final String PISHI_IMAGE_PATH = "/sdcard/AppFiles/com.sysafen.anywher.pishiimage/";
	
	private RemoteFileBean mRemoteWordFile;
	private RemoteFileBean[] mRemoteAttachFiles;
	private RemoteFileBean[] mRemoteWordEditHistoryFiles;
	
	
private String wordOpenUrl;
	private String wordEditHsitoryOpenUrl;

	private String attachOpenUrl;
/**
 * Computed from userSetCachePath at construction and computed again in onCreate after
 * super.onCreate, so the stored value reflects userSetCachePath at that later point.
 */
private String WORD_PATH=userSetCachePath+"/word/";
boolean worDocHasDown=false;
private long mWordCreateTime=0;
private long mWordEditTime=0;
	private String WORD_EDIT_HISTORY_PATH=userSetCachePath+"/word_eidt_history/";
private String ATTACH_PATH=userSetCachePath+"/attach/";
	
	private int edocporectflag=0;
	private int yzedocflag=0;
	/**
	 * Sent with the detail request so the server can shape the form; onCreate switches it to
	 * "mobile" on non-pad devices.
	 */
	private String vers="pad";
	private com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();
	boolean submiting = false;

	/**
	 * Rebuilds the form from mFormJson, and does nothing while mFormJson is still null. The
	 * isLeader value is read as a string, and the submit button is shown only when it contains
	 * "true". A missing key or bad JSON is swallowed and leaves the button as it was. A null or
	 * empty result list leaves the existing table in place.
	 */
	private void layoutForm() throws Exception {

		if(mFormJson!=null){
			// Clears the list object left by the previous build before the field is pointed at the
			// newly parsed list.
			mRowBeanList.clear();

			Gson gson=new Gson();
			try {
				JSONObject obj=	new JSONObject(mFormJson);
				String s=obj.getString("isLeader");
				if(s.contains("true")){
					mSubmitButton.setVisibility(View.VISIBLE);
				}
			} catch (Exception e1) {
			}
			
			List<RowBean> _mRowBeanList = gson.fromJson(mFormJson,FormJsonDto.class).result;
			mRowBeanList=_mRowBeanList;
			if(mRowBeanList!=null&&mRowBeanList.size()>0){
				mFormInfoTv.removeAllViews();
				try{
					mFormInfoTv.addView(getTableViewForForm(mRowBeanList,null));
				}catch (Exception exception){
					exception.printStackTrace();
				}

			}
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pen editor saved the signature at imgPathTmp: the form is drawn again and the instruction sent.
		if (requestCode == EBENEDITOR_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				try {
					layoutForm();
				} catch (Exception e) {
					e.printStackTrace();
				}
				submitPishiImage(mAssignmentId);
			}
			return;
		}
		// Any other request, for example the approve screen started with code 1 from the submit
		// button, closes this screen only if it returns OK with the
		// DubanApproveActivity.DUBAN_SUCCESS action.
		if(resultCode==Activity.RESULT_OK){
			if(data!=null&&data.getAction()!=null&&data.getAction().equals(DubanApproveActivity.DUBAN_SUCCESS)){
				finish();
			}
		}
	}




	/**
	 * Builds one button for the main document. The button's tag holds the remote URL, and a click
	 * runs a BackGroundThread with job code 3 in the third slot of its argument array. The
	 * progress dialog is shown before the job starts so that theHandler has a dialog to dismiss
	 * when the job reports back.
	 */
	private void layoutDocWord() {
		mRefreshWordBtn.setText("");
		if(mWordUrlContainer!=null&&mRemoteWordFile!=null){
			mWordUrlContainerTitle.setVisibility(View.VISIBLE);
			mWordUrlContainer.setVisibility(View.VISIBLE);
			mWordUrlContainer.removeAllViews();
			Button mWordUrlButton=new Button(this);
			// The height of 60 is in raw pixels, not dip, so the button looks smaller on dense
			// screens.
			mWordUrlButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 60));
			mWordUrlButton.setGravity(Gravity.CENTER_VERTICAL);
			mWordUrlButton.setText(mRemoteWordFile.fileName);
			mWordUrlButton.setTextColor(Color.BLUE);
			mWordUrlButton.setTag(mRemoteWordFile.fileRemoteUrl);
			mWordUrlButton.setPadding(5, 10, 5, 10);
			mWordUrlButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.shape_bottom_top_corner_line));
			mWordUrlButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					paramView.setBackgroundColor(Color.YELLOW);
					Object[] mObject = { null, null, 3 ,null};
					backJobDocDown = new BackGroundThread(mObject,
							DuchaProcessActivity.this, theHandler);
					processThread("数据加载中,请稍候...");
					if (backJobDocDown != null) {
						backJobDocDown.start();
					}
				}
			});
			mWordUrlContainer.addView(mWordUrlButton);
		}
	}

	private void layoutAttach() {
		if(mRemoteAttachFiles!=null&&mRemoteAttachFiles.length!=0){
			mAttachUrlContainerTitle.setVisibility(View.VISIBLE);
			mAttachUrlContainer.setVisibility(View.VISIBLE);
			mAttachUrlContainer.removeAllViews();
			// Null entries are skipped, but i still advances, so each button's tag stays equal to
			// the file's position in mRemoteAttachFiles.
			for(int i=0;i<mRemoteAttachFiles.length;i++){
				RemoteFileBean mTempremoteFileBean=mRemoteAttachFiles[i];
				if(mTempremoteFileBean!=null){
					Button mWordUrlButton=new Button(this);
					mWordUrlButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 70));
					mWordUrlButton.setEllipsize(TextUtils.TruncateAt.END);
					mWordUrlButton.setMaxLines(1);
					mWordUrlButton.setGravity(Gravity.CENTER_VERTICAL);
					mWordUrlButton.setText(mRemoteAttachFiles[i].fileName);
					mWordUrlButton.setTextColor(Color.BLUE);
					mWordUrlButton.setTag(i);
					mWordUrlButton.setPadding(5, 10, 5, 10);
					mWordUrlButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shape_bottom_top_corner_line));
					mWordUrlButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setBackgroundColor(Color.YELLOW);
						Object[] mObject = { (v.getTag().toString()), null, 4 ,null};
						backJobAttchDown = new BackGroundThread(mObject,
								DuchaProcessActivity.this, theHandler);
						processThread("数据加载中,请稍候...");
						if (backJobAttchDown != null) {
							backJobAttchDown.start();
						}
						}
					});
					mAttachUrlContainer.addView(mWordUrlButton);
				}
			}
		}
	}

	/**
	 * Works like layoutAttach but for revision history files. It uses job code 9, and the
	 * single-line ellipsized buttons keep long names on one row.
	 */
	private void layoutDocEditHistory() {
		if (mRemoteWordEditHistoryFiles != null
				&& mRemoteWordEditHistoryFiles.length != 0) {
			mWordEditHistoryContainerTitle.setVisibility(View.VISIBLE);
			mWordEditHistoryContainer.setVisibility(View.VISIBLE);
			mWordEditHistoryContainer.removeAllViews();
			for (int i = 0; i < mRemoteWordEditHistoryFiles.length; i++) {
				RemoteFileBean mTempremoteFileBean = mRemoteWordEditHistoryFiles[i];
				if (mTempremoteFileBean != null) {
					Button mWordUrlButton = new Button(this);
					mWordUrlButton.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 60));
					mWordUrlButton.setGravity(Gravity.CENTER_VERTICAL);
					mWordUrlButton
							.setText(mRemoteWordEditHistoryFiles[i].fileName);
					mWordUrlButton.setTextColor(Color.BLUE);
					mWordUrlButton.setTag(i);
					mWordUrlButton.setSingleLine(true);
					mWordUrlButton.setEllipsize(TextUtils.TruncateAt.END);
					mWordUrlButton.setPadding(5, 10, 5, 10);
					mWordUrlButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shape_bottom_top_corner_line));
					mWordUrlButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setBackgroundColor(Color.YELLOW);
							// Passes the position of the history file in
							// mRemoteWordEditHistoryFiles as text, together with job code 9.
							Object[] mObject_ = { (v.getTag().toString()),
									null, 9 ,null};
							backJobDocEditHostory = new BackGroundThread(
									mObject_, DuchaProcessActivity.this, theHandler);
							processThread("数据加载中,请稍候...");
							if (backJobDocEditHostory != null) {
								backJobDocEditHostory.start();
							}
						}
					});
					mWordEditHistoryContainer.addView(mWordUrlButton);
				}
			}
		}
	}

	/**
	 * mkdir creates only the last folder of PISHI_IMAGE_PATH, so its parents must already exist.
	 * The bitmap is written as JPEG at quality 80 under fileName plus ".jpg".
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(PISHI_IMAGE_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(PISHI_IMAGE_PATH + fileName + ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	public File[] getImageFile() {
		File dirFile = new File(PISHI_IMAGE_PATH);
		// Returns null when the folder is missing; listFiles can also return null if the path
		// cannot be listed.
		return dirFile.exists() ? dirFile.listFiles() : null;
	}

	/**
	 * Runs all network work on a new thread, in a fixed order: main document, revision records,
	 * signature image, and then the send request. Each upload failure is logged and shown as a
	 * toast but does not stop the later steps, so the send request is always attempted. The screen
	 * finishes only when the server returns a result text.
	 */
	public void submitPishiImage(final String assignmentId) {
		DefaultProgress progress = new DefaultProgress(this, "正在发送提交...");
		mDefaultProgress = progress;
		if (progress != null) {
			progress.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 上传正文
				if (docSavePath != null) {
					String docUploadUrl = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl2.jsp";
					File docFile = new File(docSavePath);
					try {
						if (docFile.exists()) {
							FileUtils.uploadImage(false, docUploadUrl, docSavePath, assignmentId);
							docFile.delete();
						}
					} catch (Exception e) {
						WriteLogUtil.writeBydate("上传正文信息失败,路径为:" + docSavePath, getClass().getName());
						WriteLogUtil.writeBydate(e.getMessage(), getClass().getName());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(DuchaProcessActivity.this, "正文信息上传失败，请重试", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				// 上传正文修订记录
				String hisUploadUrl = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl3.jsp";
				// This loop uploads under the mAssignmentId field rather than the assignmentId
				// parameter; onActivityResult passes mAssignmentId, so both carry the same value
				// there.
				if (hisSavePaths != null && hisSavePaths.size() > 0) {
					for (int i = 0; i < hisSavePaths.size(); i++) {
						String hisPath = hisSavePaths.get(i);
						if (hisPath != null) {
							final File hisFile = new File(hisPath);
							try {
								if (hisFile.exists()) {
									FileUtils.uploadWordEditRecord(false, hisUploadUrl, hisPath, mAssignmentId);
									hisFile.delete();
								}
							} catch (Exception e) {
								WriteLogUtil.writeBydate("上传正文修订记录失败,路径为:" + hisPath, getClass().getName());
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(DuchaProcessActivity.this,
												"正文修订记录" + hisFile.getName() + "上传失败，请重试", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}
				}
				// 上传手写签批图片
				if (hasEbenImage && imgPath != null) {
					File imgFile = new File(imgPath);
					if (imgFile.exists()) {
						String imgUploadUrl = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl.jsp";
						try {
							FileUtils.uploadImage(false, imgUploadUrl, imgPath, assignmentId);
							// After a successful upload, every file in the enclosing assignment
							// folder is deleted, which removes the saved signature of each row,
							// and then the folder itself.
							File parentFile = imgFile.getParentFile();
							File[] files = parentFile.listFiles();
							for (int i = 0; i < files.length; i++) {
								files[i].delete();
							}
							parentFile.delete();
						} catch (Exception e) {
							WriteLogUtil.writeBydate(e.getMessage(), getClass().getName());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(DuchaProcessActivity.this, "签批意见上传失败，请重试", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}
				String sendUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/submitLDsend.jsp";
				String response;
				try {
					// Posts assignmentId and imgId; a network failure becomes an empty response,
					// which Gson maps to null, so the fallback message is shown.
					response = FileUtils.uploadSign(true, sendUrl, null, assignmentId, imgId);
				} catch (Exception e) {
					WriteLogUtil.writeBydate(e.getMessage(), getClass().getName());
					response = "";
				}
				SendResult sendResult;
				try {
					sendResult = new Gson().fromJson(response, SendResult.class);
				} catch (Exception e) {
					WriteLogUtil.writeBydate(e.getMessage(), getClass().getName());
					sendResult = null;
				}
				// The fallback text also serves as the failure marker: the UI runnable compares
				// the message against it to decide whether to stay open for a retry.
				final String message = sendResult != null && sendResult.result != null ? sendResult.result : "您的网络不稳定，请重新点击发送";
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mDefaultProgress != null) {
							mDefaultProgress.hidden();
						}
						Toast.makeText(DuchaProcessActivity.this, message, Toast.LENGTH_SHORT).show();
						if (!message.equals("您的网络不稳定，请重新点击发送")) {
							finish();
						}
					}
				});
			}
		}).start();
	}



	/**
	 * Builds the table as a vertical LinearLayout with one horizontal row per RowBean, after
	 * sorting the list in place by RowBean's own ordering. Column texts come from SHOWNAME split
	 * on '|', and widths come from WIDTHVALUE as percentages of the screen width.
	 * Leader-instruction cells and rows with ifshowsign == 1 become signing cells. Any uncaught
	 * exception ends the build early and returns the rows added so far. mImageClick is accepted
	 * but not read.
	 */
	public View getTableViewForForm(List<RowBean> mList,OnClickListener mImageClick) {
		// 最大一层
		LinearLayout mMainLayout = new LinearLayout(this);
		LayoutParams mvLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mMainLayout.setLayoutParams(mvLayoutParams);
		mMainLayout.setPadding(ViewMesureUtils.dip2px(this, 5), ViewMesureUtils.dip2px(this, 2.5f), ViewMesureUtils.dip2px(this, 5), ViewMesureUtils.dip2px(this, 2.5f));
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		try {
			Collections.sort(mList);
			int collsPanNeed=0;
			// Usable width is the screen width less 10dp of side padding; at density 3 on a 1080px
			// screen that is 1080 - 30 = 1050px.
			int tableWidth =getResources().getDisplayMetrics().widthPixels -  ViewMesureUtils.dip2px(this, 10);
			LayoutInflater mInflater = LayoutInflater.from(this);
			Resources res=getResources();

			//计算需要添加的列
			for (int i = 0; i < mList.size(); i++) {
				RowBean mst= mList.get(i);
				if(mst.COLSPAN_VALUE!=null){
					String[] colspans=mst.COLSPAN_VALUE.split(",");
					int needcols=colspans.length;
					if(needcols>collsPanNeed){
						collsPanNeed=needcols;
					}
				}
			}
			for (int i = 0; i < mList.size(); i++) {
				//i是行数
				RowBean mst = mList.get(i);
				if (mst != null) {
					String[] widthParm = new String[collsPanNeed];
					for (int j = 0; j < collsPanNeed; j++) {
						try{
							// A missing width entry becomes "0", giving a zero-width cell. A null
							// WIDTHVALUE throws a NullPointerException, which escapes this catch
							// and stops the whole table.
							widthParm[j]=(mst.WIDTHVALUE.split(","))[j];
						}catch(ArrayIndexOutOfBoundsException exception){
							widthParm[j]="0";
						}
					}
					//格式化数据库中的显示字段的字符串为二维数组
					String[][] colsPan = new String[collsPanNeed][1];
					for (int k = 0; k < collsPanNeed; k++) {
						try{
							// A missing column text becomes a single space so that later
							// contains() and split calls always have a string.
							colsPan[k][0]=(mst.SHOWNAME.split(SPLIT))[k];
						}catch(ArrayIndexOutOfBoundsException exception){
							colsPan[k][0]=" ";
						}
					}
					float fontsizeForTable=22;
					// On pads the size is 22dp in pixels capped at 22, so any density of 1 or more
					// gives 22. Elsewhere FONTSIZE from the row is used, defaulting to 15;
					// non-numeric text throws and ends the build.
					if(ModuleConfig.isPadSystem()){
						float	mFontSize=ViewMesureUtils.dip2px(this, 22);
						if(mFontSize>22f){
							mFontSize=22f;
						}
						fontsizeForTable=mFontSize;
					}else{
						String mFontSize=mst.FONTSIZE;
						if(mFontSize!=null&&!mFontSize.equals("")){
							fontsizeForTable=Long.valueOf(mFontSize);
						}else{
							fontsizeForTable=15;
						}
					}
					// 0 每一行是行布局方式
					LinearLayout mTableRowLayout = (LinearLayout) mInflater
							.inflate(R.layout.table_row_layout, null);
					mTableRowLayout.setBackgroundDrawable(res
							.getDrawable(R.drawable.table_line));

					if (i ==0) {
						mTableRowLayout.setBackgroundDrawable(res
								.getDrawable(R.drawable.table_line_top));
					}
					for (int ii = 0; ii < collsPanNeed; ii++) {
					TextView tv = new TextView(this);

						// 1.1表格布局(显示文字)
						LinearLayout mTableLayout = new LinearLayout(this);
						// A percentage width is scaled to pixels. With tableWidth 1050 and width
						// "20", the cell is 20 / 100 × 1050 = 210px.
						int tvWidth = (int) (Integer.parseInt(widthParm[ii]) / 100f * tableWidth);
						tv.setTextSize(fontsizeForTable);
						tv.setLayoutParams(new LayoutParams(tvWidth,
								LayoutParams.FILL_PARENT));
						mTableLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						// 居左
						tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						tv.setLineSpacing(ViewMesureUtils.dip2px(this, 20), 0.6f);
						LayoutParams mTvLayoutParams = new LayoutParams(
								new ViewGroup.LayoutParams(tvWidth,
										LayoutParams.WRAP_CONTENT));
						mTvLayoutParams.gravity = Gravity.LEFT
								| Gravity.CENTER_VERTICAL;
						mTvLayoutParams.topMargin =  ViewMesureUtils.dip2px(this, 8);
						mTvLayoutParams.bottomMargin =  ViewMesureUtils.dip2px(this, 5);
						// 居左(表格大小)
						mTableLayout.setLayoutParams(mTvLayoutParams);
						LayoutParams tvLayoutParams = new LayoutParams(
								new ViewGroup.LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT));
						// 居左
						tvLayoutParams.gravity = Gravity.LEFT
								| Gravity.CENTER_VERTICAL;
						tv.setLayoutParams(tvLayoutParams);

						if (i == 0) {
							//第一行标题显示20
							tv.setTextSize(20);
							tv.setGravity(Gravity.CENTER);
							tv.getPaint().setFakeBoldText(true);
						}

						// 领导批示
						if (colsPan[0][0].contains("领导批示")
								&& ii == 1) {
							if(startShow==0){
								startShow=i;
							}
							endShow=i;
							// 批示布局
							LinearLayout psLayout = new LinearLayout(this);
							psLayout.setOrientation(LinearLayout.VERTICAL);
							LayoutParams pslLayoutParams = new LayoutParams(
									new ViewGroup.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT));
							pslLayoutParams.bottomMargin = 10;
							psLayout.setLayoutParams(pslLayoutParams);
							psLayout.setTag(mAssignmentId+"_"+i);
							if(mst.ifshowsign==1){
								Button editEbenButton=new Button(this);
								LayoutParams editEbenLayoutParams = new LayoutParams(
										new ViewGroup.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT));
								// 居右
								editEbenLayoutParams.gravity =  Gravity.RIGHT;
								editEbenLayoutParams.rightMargin = ViewMesureUtils.dip2px(this, 15);
								editEbenLayoutParams.topMargin =  ViewMesureUtils.dip2px(this, 15);
								editEbenLayoutParams.bottomMargin =  ViewMesureUtils.dip2px(this, 10);
								editEbenButton.setLayoutParams(editEbenLayoutParams);
								editEbenButton.setText("手写签批");
								editEbenButton.setTextColor(Color.rgb(255, 255, 255));
								editEbenButton.setTextSize(fontsizeForTable);
								
								editEbenButton.setBackgroundResource(R.drawable.login_btn);
								editEbenButton.setOnClickListener(new ImgClickListener(i,mst.IMGSHOWID));
								psLayout.addView(editEbenButton);
							}
								setUpPishiForm(psLayout, colsPan[ii][0],
										tvWidth, fontsizeForTable);
							// The signature for a row is the file ebenimage/<assignment id>/<row
							// index>. java.io.File collapses the doubled slash, so this is the
							// same path that ImgClickListener hands to the editor.
							File ImgDir = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage//"+mAssignmentId+"/"+i);   //外存中存图片的文件夹
								if (ImgDir.exists()) {
									// Each existing file overwrites imgPath, imgId and
									// hasEbenImage, so after the loop they describe the last
									// signed row.
									imgPath = ImgDir.getPath();
									imgId = mst.IMGSHOWID;
									hasEbenImage = true;

									BitmapFactory.Options opts = new BitmapFactory.Options();
									int scale = 1;
									opts.inSampleSize = scale;

									Bitmap bm = BitmapFactory.decodeFile(imgPath, opts);
									// 当前用户签批过
									if(bm != null)
								{
									ImageView tempImageView = new ImageView(this);

									LayoutParams tempLayoutParams = new LayoutParams(
											LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

									// psLayout has not been measured yet, so getWidth() returns 0
									// here and this right margin evaluates to 0.
									tempLayoutParams.setMargins(
											0,
											0,
											(int) (psLayout.getWidth() * 0.3),
											20);
									tempImageView.setLayoutParams(tempLayoutParams);
									tempImageView.setPadding(ViewMesureUtils.dip2px(this, 5), 0, ViewMesureUtils.dip2px(this, 5), 0);

									tempImageView.setImageBitmap(bm);
									
									tempImageView.setTag("ebenimage_"+i);
									
									psLayout.addView(tempImageView);
									
									hasEbenImage = true;
								}
								
							}
							
							mTableRowLayout.addView(psLayout);
							//分割线
							LinearLayout mLineLayout = new LinearLayout(this);
							mLineLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
									ViewMesureUtils.dip2px(this, 1), android.widget.LinearLayout.LayoutParams.FILL_PARENT));
							mLineLayout.setBackgroundColor(Color.BLACK);
							mTableRowLayout.addView(mLineLayout);

						} 
						else {
							// Ordinary cells pad 18dp on the right, except the first column, which
							// pads 5px.
							int textRight=ViewMesureUtils.dip2px(this, 18);;
							if(ii==0){
								textRight=5;
							}
							if (mst.SHOWNAME
									.contains("领导批示")) {
								LayoutParams textPadingLayoutParams = new LayoutParams(
										new ViewGroup.LayoutParams(
												tvWidth,
												LayoutParams.WRAP_CONTENT));
								
								textPadingLayoutParams.gravity = Gravity.CENTER_VERTICAL;;
								textPadingLayoutParams.topMargin =  ViewMesureUtils.dip2px(this, 10);
								textPadingLayoutParams.bottomMargin =  ViewMesureUtils.dip2px(this, 5);
								mTableLayout.setLayoutParams(textPadingLayoutParams);
							}
							mTableLayout.setPadding( ViewMesureUtils.dip2px(this, 1), 1, textRight, 1);
								
							tv.setText(colsPan[ii][0]);

							//普通布局
							LinearLayout psLayout = new LinearLayout(this);
							LayoutParams pslLayoutParams = new LayoutParams(
									new ViewGroup.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT));
							pslLayoutParams.bottomMargin = 10;
							psLayout.setOrientation(LinearLayout.VERTICAL);
							psLayout.setLayoutParams(pslLayoutParams);
							psLayout.setTag(mAssignmentId+"_"+i);
							boolean isContentView=false;
							// Applies to a flagged row whose first column lacks the marker. Here
							// the cell holds the button and any saved signature, and the text view
							// tv is not added, so the column text appears only if it also contains
							// an http img tag.
							if (mst.ifshowsign==1&&ii==1) {
								isContentView=true;
								if(startShow==0){
									startShow=i;
								}
								endShow=i;
									Button editEbenButton=new Button(this);
									LayoutParams editEbenLayoutParams = new LayoutParams(
											new ViewGroup.LayoutParams(
													LayoutParams.WRAP_CONTENT,
													LayoutParams.WRAP_CONTENT));
									// 居右
									editEbenLayoutParams.gravity =  Gravity.RIGHT;
									editEbenLayoutParams.rightMargin = ViewMesureUtils.dip2px(this, 15);
									editEbenLayoutParams.topMargin =  ViewMesureUtils.dip2px(this, 15);
									editEbenLayoutParams.bottomMargin =  ViewMesureUtils.dip2px(this, 10);
									editEbenButton.setLayoutParams(editEbenLayoutParams);
									editEbenButton.setText("手写签批");
									editEbenButton.setTextColor(Color.rgb(255, 255, 255));
									editEbenButton.setTextSize(fontsizeForTable);
									
									editEbenButton.setBackgroundResource(R.drawable.login_btn);
									editEbenButton.setOnClickListener(new ImgClickListener(i,mst.IMGSHOWID));
									psLayout.addView(editEbenButton);
								
									File ImgDir = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage//"+mAssignmentId+"/"+i);   //外存中存图片的文件夹
									if (ImgDir.exists()) {
										imgPath = ImgDir.getPath();
										imgId = mst.IMGSHOWID;
										hasEbenImage = true;

										BitmapFactory.Options opts = new BitmapFactory.Options();
										int scale = 1;
										opts.inSampleSize = scale;

										Bitmap bm = BitmapFactory.decodeFile(imgPath, opts);
										// 当前用户签批过
										if(bm != null)
									{
										ImageView tempImageView = new ImageView(this);

										LayoutParams tempLayoutParams = new LayoutParams(
												LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

										tempLayoutParams.setMargins(
												0,
												0,
												(int) (psLayout.getWidth() * 0.3),
												20);
										tempImageView.setLayoutParams(tempLayoutParams);
										tempImageView.setPadding(ViewMesureUtils.dip2px(this, 5), 0, ViewMesureUtils.dip2px(this, 5), 0);
		
										tempImageView.setImageBitmap(bm);
									
										tempImageView.setTag("ebenimage_"+i);
									
										psLayout.addView(tempImageView);
									
										hasEbenImage = true;
									}

								}
							}
							//处理特殊字符<img
							List<String> imageUrl = getImageUrl(colsPan[ii][0]);
							List<String> imageSrc =getImageSrc(imageUrl);
							if(imageSrc!=null&&imageSrc.size()>0){
								isContentView=true;
								setUpPishiForm(psLayout,colsPan[ii][0],
									tvWidth, fontsizeForTable);
							}
							// Exactly one container goes into the row: psLayout for signing or
							// image cells, or mTableLayout wrapping tv for plain text.
							if(isContentView){
								mTableRowLayout.addView(psLayout);
							}else{
								mTableLayout.addView(tv);
								mTableRowLayout.addView(mTableLayout);
							}
								//分割线
								LinearLayout mLineLayout = new LinearLayout(this);
								int  widthHElpR=ViewMesureUtils.dip2px(this, 0.8f);
								mLineLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
										widthHElpR, android.widget.LinearLayout.LayoutParams.FILL_PARENT));
								mLineLayout.setBackgroundColor(Color.BLACK);
								mTableRowLayout.addView(mLineLayout);
						}
					}
					
					mMainLayout.addView(mTableRowLayout);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mMainLayout;
	}

/**
 * Renders each newline-separated line of values into psLayout. A line without "img src" becomes a
 * TextView. A line with it becomes an image, downloaded by DownImage, plus any remaining text.
 * Each image's tags carry its position among the images of this call, the same tag scheme
 * ImageThread searches for.
 */
public void setUpPishiForm(final LinearLayout psLayout,String values,
							   int tvWidth,float fontsizeForTable){
	String[] colNames=values.split("\n");
	final List<String> mImageSrcList=new ArrayList<String>();
		if(colNames!=null&&colNames.length>0){
			for(int i=0;i<colNames.length;i++){
			String currentColName=colNames[i];
				boolean isHasImg=currentColName.contains("img src");
			if(!isHasImg){
				TextView mPishiView=new TextView(this);
				mPishiView.setTextSize(fontsizeForTable);
				mPishiView.setLayoutParams(new LayoutParams(
						tvWidth,LayoutParams.FILL_PARENT));
				mPishiView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				mPishiView.setPadding(2, 5, ViewMesureUtils.dip2px(this, 10), 5);
				mPishiView.setText(currentColName);
				psLayout.addView(mPishiView);
				
			}else{
				int  count=currentColName.length();
				try{
					int index1=currentColName.indexOf("=");
					int index2=currentColName.indexOf(">");
					String imgUrl=	currentColName.substring(index1+2,index2-2);
					String content=null;
					// Once '>' has been found, index2 is always below the length, so the text with
					// the tag removed is always computed. A line with no '>' makes the substring
					// throw and is skipped by the catch.
					if(index2<count){
					 content=	currentColName.replaceAll("<img.*>","");
					}
					LinearLayout imgdownloadlayout=new LinearLayout(this);
					imgdownloadlayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					imgdownloadlayout.setPadding( ViewMesureUtils.dip2px(this, 5), 0, 0, 0);
					imgdownloadlayout.setOrientation(LinearLayout.HORIZONTAL);
					imgdownloadlayout.setTag("imagedownloadlayout"+mImageSrcList.size());
					
					final ImageView imageView=new ImageView(this);
					// The image takes 70% of the cell width, leaving the rest of the row for any
					// trailing text.
					int width=(int)(tvWidth*0.7);
					imageView.setLayoutParams(new LayoutParams(width,
							LayoutParams.FILL_PARENT));
					imageView.setTag("imagedownload"+mImageSrcList.size());
					mImageSrcList.add(imgUrl);
					imgdownloadlayout.addView(imageView);
					new DownImage(imageView).execute(imgUrl);
					if(content!=null&&!content.equals("")){
						TextView textViewContent=new TextView(this);
						textViewContent.setTextSize(fontsizeForTable);
						LayoutParams mLayoutParams = new LayoutParams(		
								LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
						mLayoutParams.gravity =  Gravity.BOTTOM;
						textViewContent.setLayoutParams(mLayoutParams);
						textViewContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						textViewContent.setPadding(2, 5, ViewMesureUtils.dip2px(this, 10), 5);
						textViewContent.setText(content);
						imgdownloadlayout.addView(textViewContent);
					}
					psLayout.addView(imgdownloadlayout);
					}catch(Exception exception){
						continue;
					}
				}
			}
		}
	}
/**
 * Downloads each URL in turn with UIUtils.returnBitMap off the UI thread, then assigns the bitmaps
 * on the UI thread. The Nth bitmap goes to the views tagged imagedownloadlayoutN/imagedownloadN
 * inside the container tagged "pishiqianming".
 */
public class ImageThread implements Runnable {
	private List<Bitmap> bitmapGroup = null;
	public List<String> urlGroup;
	
	public ImageThread(List<String> _urlGroup) {
		this.urlGroup = _urlGroup;
	}

	@Override
	public void run() {
		bitmapGroup = new ArrayList<Bitmap>();
		for (int i = 0; i < urlGroup.size(); i++) {
			String url = urlGroup.get(i);
			Bitmap bitmap = UIUtils.returnBitMap(url,getApplicationContext());
			bitmapGroup.add(bitmap);
		}
		// 通过runOnUiThread设置imageView的显示图片
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for(Bitmap bitmap_:bitmapGroup){
					// indexOf returns the first equal entry, so repeated entries such as several
					// null bitmaps all map to the first position's view.
					int index=bitmapGroup.indexOf(bitmap_);
				LinearLayout temp= (LinearLayout)mFormInfoTv.findViewWithTag("pishiqianming");
				if(temp!=null){
					LinearLayout	imgdownloadlayout=(LinearLayout)temp.findViewWithTag("imagedownloadlayout"+index);
				if(imgdownloadlayout!=null){
					ImageView imageView= (ImageView)temp.findViewWithTag("imagedownload"+index);
					if(imageView!=null){
						imageView.setImageBitmap(bitmap_);
					}
				}
				}
				}
			}
		});
	}	
}

/**
 * Created per signing button with that row's index and image id. A click records where the editor
 * should save, and marks the row as clicked, before opening the editor.
 */
public class ImgClickListener implements OnClickListener {
	private String imgShowId;
	private int rowIndex;

	public ImgClickListener(int rowIndex, String imgShowId) {
		this.imgShowId = imgShowId;
		this.rowIndex = rowIndex;
	}

	@Override
	public void onClick(View arg0) {
		imgPathTmp = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/" + mAssignmentId + "/" + rowIndex;
		clickRow = rowIndex;
		imgIdTmp = imgShowId;
		acionToEbenEditActivity();
	}
}

/**
 * Chooses the pen editor by device: pads whose model contains "EBEN" get EbenEditorActivity, and
 * all other devices get EbenEditorForMobileActivity. The editor receives the save path and image
 * id and returns through onActivityResult with EBENEDITOR_REQUEST_CODE.
 */
public void acionToEbenEditActivity() {
	Intent intent = new Intent();
	if (ModuleConfig.isPadSystem()) {
		if (ModuleConfig.MODEL.indexOf("EBEN") >  -1) {
			intent.setClass(DuchaProcessActivity.this, EbenEditorActivity.class);
		} else {

			intent.setClass(DuchaProcessActivity.this, EbenEditorForMobileActivity.class);
		}

	} else {
		intent.setClass(DuchaProcessActivity.this, EbenEditorForMobileActivity.class);
	}

	intent.putExtra("has_eben_image", hasEbenImage);
	intent.putExtra("doc_id", mAssignmentId);
	
	intent.putExtra("IMG_PATH", imgPathTmp);
	intent.putExtra("IMG_ID", imgIdTmp);

	startActivityForResult(intent, EBENEDITOR_REQUEST_CODE);

}
/**
 * Opens fileUrl_ in an external office app when its package is installed, passing the same value
 * as name and path and the signed-in user's display name. flag is stored in yzedocflag before the
 * launch with request code 101. If the package is absent, a dialog offers to download it through
 * DownClickListener.
 */
public void openUrlByyozhong(String fileUrl_,int tag_,int flag) {		
	
		boolean isInstall=isPkgInstalled(this,"com.yozo.office");
			if(isInstall){
				LoginDao mLoginDao = new LoginDao(this);
				LoginInfoBean mLoginInfoBean = mLoginDao
						.getLoginInfo();
						Intent mIntent = new Intent(Intent.ACTION_VIEW);
						mIntent.setClassName("com.yozo.office", "com.yozo.AppFrameActivity");
					    mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mIntent.putExtra("File_Name", fileUrl_);	
						mIntent.putExtra("File_Path",  fileUrl_);
						mIntent.putExtra("CDKey1","");	
						mIntent.putExtra("CDKey2","");	
						mIntent.putExtra("Revise_Flag",true);
						mIntent.putExtra("Revise_Status","0");
						mIntent.putExtra("User_Name", mLoginInfoBean.getmUserInfo().getUserShowName()+"同志");
						mIntent.putExtra("Show_Button_Text", true);
						yzedocflag = flag;
						startActivityForResult(mIntent,101);
			}else{
				
				DownClickListener dcl = new DownClickListener();
				AlertDialog ad = new AlertDialog.Builder(this).create();
				ad.setTitle("系统提示");
				ad.setMessage("正文修订功能需要下载并安装该软件");
				
				ad.setButton("确定", dcl);
				ad.setButton2("取消", dcl);
				ad.show();
				
		
			}
	
}

/**
 * Returns false for a null or empty name and when the package manager reports the name as not
 * found.
 */
public boolean isPkgInstalled(Context context,String pkgName) {
	
	if (pkgName == null || "".equals(pkgName)) {
		return false;
	}

	try {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(
				pkgName, 0);
		if (info == null) {
			return false;
		} else {
			return true;
		}
		
	} catch (PackageManager.NameNotFoundException e) {
	}
	
	return false;
}
/**
 * The positive button opens the installer download from the server in a browser, choosing between
 * two packages by ServerIConst.OPEN_TOOL; the negative button only closes the dialog.
 */
private class DownClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:	
			Uri uri = null;
			if(ServerIConst.OPEN_TOOL == 0) {
				uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/yozo_offic.apk");
			}else {
				uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/wps_offic.apk");
			}
	        Intent web_view = new Intent(Intent.ACTION_VIEW,uri);
	        startActivity(web_view);
			break;

		case AlertDialog.BUTTON_NEGATIVE:
			
			break;
		default:
			break;
		}
	}

}
	public class AlertDialogClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
			
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		  finish();
	}
	/**
	 * Stops the form job and empties the shared static row list; an unfinished form fetch would
	 * otherwise still post to theHandler.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(backJobBiaoDan!=null){
			backJobBiaoDan.stop();
		}
		if(mRowBeanList!=null){
			mRowBeanList.clear();
		}
	}

	/**
	 * 查找里面的img标签
	 * @param HTML
	 * @return
	 */
	private List<String> getImageUrl(String HTML) {
		// Returns the full text of each img match rather than a captured group, because
		// getImageSrc searches that text again.
		Matcher matcher = Pattern.compile(IMGURL_REG,
				Pattern.CASE_INSENSITIVE).matcher(HTML);
		List<String> listImgUrl = new ArrayList<String>();
		while (matcher.find()) {
			listImgUrl.add(matcher.group());
		}
		return listImgUrl;
	}

	/**
	 * 获取里面的img的地址
	 * @param listImageUrl
	 * @return
	 */
	private List<String> getImageSrc(List<String> listImageUrl) {
		// getTableViewForForm uses only whether this list is empty, which tells it whether any tag
		// has an http: source.
		List<String> listImgSrc = new ArrayList<String>();
		if (listImageUrl != null) {
			for (String image : listImageUrl) {
				Matcher matcher = Pattern.compile(IMGSRC_REG,
						Pattern.CASE_INSENSITIVE).matcher(image);
				while (matcher.find()) {
					listImgSrc.add(matcher.group().substring(0,
							matcher.group().length() - 3));
				}
			}
		}
		return listImgSrc;
	}
	/**
	 * Loads one image off the UI thread and hides the target view when the URL is malformed, the
	 * request fails or the data is not a decodable image.
	 */
	class DownImage extends AsyncTask<String, Void, Bitmap>{
		
		private ImageView image;
		public DownImage(ImageView iamgeView){
			this.image = iamgeView;
		}
		@Override
		protected Bitmap doInBackground(String... utls) {
			String urlString = utls[0];
			URL aURL = null;
			try {
				aURL = new URL(urlString);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if (aURL == null) {
				return null;
			}
			Bitmap bm = null;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) aURL.openConnection();
				// 登陆验证
				if (isServerUrl(aURL)) {
					try {
						conn.setRequestProperty("Cookie", FileUtils.login(ServerIConst.getConnectUrl()
								+ "/jsp/dcwork/mobile/public/mobile_login.jsp"));
					} catch (Exception e) {
					}
				}
				// Per HttpURLConnection, a connect timeout of 0 means no timeout, so an
				// unreachable host blocks this task until the connection fails.
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bm;
		}
		private boolean isServerUrl(URL target) {
			try {
				URL server = new URL(ServerIConst.getConnectUrl());
				int serverPort = server.getPort() == -1 ? server.getDefaultPort() : server.getPort();
				int targetPort = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
				return server.getProtocol().equalsIgnoreCase(target.getProtocol())
						&& server.getHost().equalsIgnoreCase(target.getHost())
						&& serverPort == targetPort;
			} catch (MalformedURLException e) {
				return false;
			}
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			if(result==null){
				image.setVisibility(View.GONE);
			}else{
			image.setImageBitmap(result);
			}
		}
	}
	/**
	 * Creates a fresh dialog on each call and keeps it in mProgressDialog so that theHandler can
	 * dismiss it. The bar stays at 0 of 100 because nothing advances it. It can be cancelled with
	 * the back key but not by touching outside.
	 */
	private void processThread(String notifycationMsg) {
			mProgressDialog = new ProgressDialog(this);
			// 设置进度条风格，风格为水平进度条
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// 设置ProgressDialog 标题
			mProgressDialog.setTitle("提示信息");
			// 设置ProgressDialog 提示信息
			mProgressDialog.setMessage(notifycationMsg);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(0);
			// 设置ProgressDialog 的进度条是否不明确
			mProgressDialog.setIndeterminate(false);
			// 设置ProgressDialog 是否可以按退回按键取消
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// 让ProgressDialog显示
			mProgressDialog.show();
	}
	/***
	 *  Handler，用于接收消息;
	 */
	private Handler theHandler = new Handler() {
		// Every message first closes both progress indicators, so a failed job still frees the
		// screen. Only what == 1 rebuilds the form; case 1 falls through to a harmless break.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}
			if(mProgressDialog != null){
				//关闭ProgressDialog
				mProgressDialog.dismiss();

			}
			switch (msg.what) {
			case 1:{
				try {
					layoutForm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			default:
				break;
			}
		}
	};
	@Override
	public void doBackGround(Object[] objs) {

	}
	/**
	 * Gson fills these fields by name from the send response; submitPishiImage reads only result.
	 */
	class SendResult{
		String status;
		String result;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
		LayoutInflater inflater = LayoutInflater.from(this);
		
		
		// The toolbar layout is inflated here because the cancel and submit buttons are looked up
		// inside it further down.
		mOperatorToolBar.setVisibility(View.VISIBLE);
		mOperatorToolBar.removeAllViews();
		mOperatorToolBar.addView((RelativeLayout) inflater
				.inflate(R.layout.operator_button_duban, null));
		
		mLogView = (ImageView)findViewById(R.id.log_image);
		mLogView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The launching intent must carry COLLECTID; without extras getExtras() returns null and
		// this line throws. The same id serves as the assignment id for uploads and signature
		// paths.
		collectId = getIntent().getExtras().getString("COLLECTID");
		mAssignmentId = collectId;
		
		WORD_PATH=userSetCachePath+"/word/";
		WORD_EDIT_HISTORY_PATH=userSetCachePath+"/word_eidt_history/";
		ATTACH_PATH=userSetCachePath+"/attach/";
		

		aHCS = new HttpClientService(getApplicationContext(), this.getClass().getName());
		
		aCenterLy.removeAllViews();
		final View docInfoLayout = inflater.inflate(R.layout.doc_info, null);
		mFormInfoTv=(LinearLayout)docInfoLayout.findViewById(R.id.form_info);
		mRefreshWordBtn=(TextView)docInfoLayout.findViewById(R.id.refresh_word_btn);
		
		mWordUrlContainerTitle=(TextView)docInfoLayout.findViewById(R.id.word_url);
		mWordUrlContainer=(LinearLayout)docInfoLayout.findViewById(R.id.word_url_container);
		

		mWordEditHistoryContainerTitle=(TextView)docInfoLayout.findViewById(R.id.word_edit_history_url);
		// For one configured server host, the document and history section titles get alternative
		// texts.
		if(ServerIConst.HTTP_HOST.equals("203.0.113.10")){
			mWordUrlContainerTitle.setText("文稿信息栏");
			mWordEditHistoryContainerTitle.setText("文稿签批记录");
		}
		mWordEditHistoryContainer=(LinearLayout)docInfoLayout.findViewById(R.id.word_edit_history_url_container);
		

		mAttachUrlContainerTitle=(TextView)docInfoLayout.findViewById(R.id.attach_url);
		mAttachUrlContainer=(LinearLayout)docInfoLayout.findViewById(R.id.attach_url_container);
		
		mCacelButton=(LinearLayout)mOperatorToolBar.findViewById(R.id.cacel_button);
		mCacelButtonText=(TextView)mOperatorToolBar.findViewById(R.id.cacel_button_text);
		if(!ModuleConfig.isPadSystem()){
			mCacelButtonText.setTextSize(15);
		}
		
		mSubmitButton=(LinearLayout)mOperatorToolBar.findViewById(R.id.submit_button);
		mSubmitButtonText=(TextView)mOperatorToolBar.findViewById(R.id.submit_button_text);
		if(!ModuleConfig.isPadSystem()){
			mSubmitButtonText.setTextSize(15);
			vers="mobile";
		}
		mSubmitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent me = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("collectId", collectId);
					me.putExtras(bundle);
					me.setClass(DuchaProcessActivity.this, DuchaApproveActivity.class);
					startActivityForResult(me, 1);
			
			}
		});
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		aCenterLy.addView(docInfoLayout, lp);
		
		mCacelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// A status of false keeps the previous mFormJson but still sends what = 1. layoutForm then
		// redraws from the old JSON, or does nothing while it is null; an exception sends -1,
		// which only dismisses the progress.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/duban/dubandetail.jsp";
					JSONObject json = aHCS.getDuchaDetail(url, collectId, vers);
					boolean mIsSendOk = json.getBoolean("status");
					if (mIsSendOk) {
						mFormJson=json.toString();
					}
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				theHandler.sendMessage(msg);
			}
		}).start();
		aWellcome.setText("督查详情");
	}
	/**
	 * Set by getTableViewForForm when a saved signature file exists and never reset in this class.
	 * It gates the signature upload in submitPishiImage and is passed to the editor.
	 */
	public boolean hasEbenImage = false;
}
