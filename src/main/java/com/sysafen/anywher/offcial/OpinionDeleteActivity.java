/*
 * Lists the opinions recorded for an assignment and lets the user pick one to delete, edit as
 * text, or reopen as a signature image in an editor. getDatas fills the inherited mDatasList from
 * the server, and setDataApater turns each entry into a tappable row. Tapping a row stores the
 * selected id, its raw text and its type in shared fields that the buttons and doBackGround read
 * later. Each button hands BackGroundThread an array of a URL and an operation code, which
 * doBackGround switches on. Replies are left in mJsonDelete for one of two handlers, which close
 * the screen with OPINION_DELETE_SUCCESS when the server reports success.
 */
package com.sysafen.anywher.offcial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.eben.UpdateEbenEditorActivity;
import com.sysafen.anywher.eben.UpdateEbenEditorForMobileActivity;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.JsonUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.Util;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ListActivity by filling its mDatasList in getDatas and drawing it in setDataApater.
 */
public class OpinionDeleteActivity extends ListActivity {
	private static final String tag = "InfoPubActivity";

	/**
	 * Key names shared by the server JSON and each row map; getDatas copies each value under the
	 * same key.
	 */
	public static final String ACTION_NAME = "actiontime";
	public static final String OPINION = "opinion";
	public static final String FORMOPINION_ID = "formopinionid";
	public static final String ITEM_IMAGE = "ITEM_IMAGE";
	/**
	 * Intent action set on the result whenever a delete or edit succeeds, or the image editor
	 * returns RESULT_OK.
	 */
	public static final String OPINION_DELETE_SUCCESS = "OPINION_DELETE_SUCCESS";

	private Button mOkBtn, mUpBtn, mCancelBtn;
	
	private View mButtomView;

	private BackGroundThread backJobDeleteOpinion;

	private UpdateHandler mHandler;
	/**
	 * Request code for the image editor; onActivityResult does not check it and reacts to any
	 * RESULT_OK.
	 */
	private int REQUEST_CODE = 11;
	/** 识别图片正则表达式  */
	private static final String IMGSRC_REG = "http:\"?(.*?)(\"|>|\\s+)";
	private static final String IMGURL_REG = "<img.*src=(.*?)[^>]*?>";
	/**
	 * Form-opinion id of the tapped row, empty until a row is tapped; every action button treats
	 * an empty or blank value as no selection.
	 */
	String mCurrentSelectId = "";
	String currentImgUrl = "";
	String currentImgUpdateUrl = "";
	/**
	 * 0 for a text opinion, 1 for an image opinion; set by a row click and read by the up button.
	 */
	private int type = 0;
	
	ArrayList<String> mSelectIdList = new ArrayList<String>();
	private int mCurrentPosition = 0;
	private int mRowNum = 10;
	private DeleteDatasHandler mDeleteHandler = new DeleteDatasHandler();

	/**
	 * Local folder for downloaded opinion images, built from the cache path in onCreate; each
	 * image is saved under the selected id.
	 */
	private String OPINION_TMP_PATH;
	
	private String mAssignmentId;
	/**
	 * Raw opinion text of the tapped row, taken from the row's hint so image markup is kept even
	 * though the row shows a label.
	 */
	private String currentText;
	/**
	 * Last server reply, written on the background thread and read by a handler after its message
	 * arrives; the delete and edit paths both use it.
	 */
	private JSONObject mJsonDelete;

	public OpinionDeleteActivity() {
		super();
	}

	/**
	 * Builds the launch intent; onCreate reads the assignment id back under the same extra key and
	 * uses it for the list and delete requests.
	 */
	public static Intent getIntent(final Context context,
			final String assignmentId) {
		Intent intent = new Intent(context, OpinionDeleteActivity.class);
		intent.putExtra("ASSIGNMENT_ID", assignmentId);
		return intent;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		aCenterContainer = (LinearLayout) findViewById(R.id.center_scroll_content);
		aCenterContainer.setOrientation(LinearLayout.VERTICAL);

		Intent intent = getIntent();
		
		OPINION_TMP_PATH = userSetCachePath+"tmp/opinion";
		mAssignmentId = intent.getStringExtra("ASSIGNMENT_ID");
		mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
		LayoutInflater.from(this);
		aSingOut.setVisibility(View.INVISIBLE);
		mMenu.setVisibility(View.GONE);
		aWellcome.setText("选择意见");
		initButtomView();
		
		// Starts the list load only when the base class supplied a pull thread.
		if(mPullDatasThread != null){
			mPullDatasThread.start();
		}
		mListDefaultProgress.show();
	}

	/**
	 * 初始化按钮视图
	 */
	private void initButtomView() {
		mButtomView = this.findViewById(R.id.buttom_btn_view);
		mButtomView.setVisibility(View.VISIBLE);
		
		mOkBtn = (Button) this.findViewById(R.id.buttom_ok_btn);

		// With no selection it just closes; otherwise it runs the delete job, whose code "1" falls
		// through to the delete branch of doBackGround and reports to mDeleteHandler.
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mCurrentSelectId == null
						|| mCurrentSelectId.trim().length() <= 0) {
					finish();
				} else {
					mListDefaultProgress = new DefaultProgress(
							OpinionDeleteActivity.this, "正在删除意见...");

					Object[] datas = {
							ServerIConst.getConnectUrl()
									+ "/jsp/dcwork/mobile/edoc/submitDaibanOpenAudit.jsp",
							"1" };
						backJobDeleteOpinion = new BackGroundThread(datas,
								OpinionDeleteActivity.this, mDeleteHandler);
						backJobDeleteOpinion.start();
						mListDefaultProgress.show();
				}
			}
		});

		mUpBtn = (Button) this.findViewById(R.id.buttom_up_btn);

		mUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Text opinions open the edit dialog; image opinions first download the image, and
				// UpdateHandler then opens an editor.
				if (type == 0) {
					if (mCurrentSelectId == null
							|| mCurrentSelectId.trim().length() <= 0) {
					} else {
						updateOpinionDialog();
					}
				} else if (type == 1) {
					if (mCurrentSelectId == null
							|| mCurrentSelectId.trim().length() <= 0) {
					} else {
						LogUtil.d("OpinionDeleteActivity", "currentText" + currentText);
						Pattern p = Pattern.compile(IMGSRC_REG, Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(currentText);
						if (m.find()) {
							currentImgUrl = m.group();
							LogUtil.d("OpinionDeleteActivity", "currentImgUrl" + currentImgUrl);
							// Drops the last three characters of the match, which include the
							// terminator the pattern captured; matches of three characters or
							// fewer are ignored.
							if (currentImgUrl.length() > 3) {
								currentImgUrl = currentImgUrl.substring(0, currentImgUrl.length()
										- 3);
								currentImgUpdateUrl = ServerIConst
										.getConnectUrlUpload()
										+ "/signpic/returnUrl4alter.jsp"
										+ currentImgUrl.substring(
												currentImgUrl.indexOf("?"),
												currentImgUrl.length());
								LogUtil.d("OpinionDeleteActivity", "currentImgUpdateUrl "
										+ currentImgUpdateUrl);
								mListDefaultProgress = new DefaultProgress(
										OpinionDeleteActivity.this, "正在加载图片");
								// Code "3" makes doBackGround download the image into
								// OPINION_TMP_PATH under the selected id.
								Object[] datas = {
										currentImgUrl,
										"3" }; 
									backJobDeleteOpinion = new BackGroundThread(
											datas, OpinionDeleteActivity.this, mHandler);
									backJobDeleteOpinion.start();
									mListDefaultProgress.show();
							}
						}
					}
				}
			}
		});

		mCancelBtn = (Button) this.findViewById(R.id.buttom_cancel_btn);

		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Created here, on the UI thread, so its messages are handled there; the buttons use it
		// only when clicked, after this line has run.
		mHandler = new UpdateHandler();
	}

	/**
	 * An editor returning RESULT_OK ends this screen with the success action; other result codes
	 * leave it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.setAction(OPINION_DELETE_SUCCESS);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 修改意见框
	 */
	private void updateOpinionDialog() {
		// Prefills the editor with the current text and puts the cursor at its end.
		LayoutInflater mInflater = LayoutInflater.from(this);
		View updateView = mInflater.inflate(R.layout.opinion_update, null);
		final EditText et = (EditText) updateView.findViewById(R.id.opinion_set);

		et.setText(currentText);
		et.setSelection(et.getText().length());

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("意见修改");
		dialog.setView(updateView);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				String mOpinionText = et.getText().toString().trim();
				// An unchanged text counts as a successful edit and closes without any server
				// call.
				if (currentText.equals(mOpinionText)) {
					Toast.makeText(OpinionDeleteActivity.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction(OPINION_DELETE_SUCCESS);
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
				if (mCurrentSelectId == null
						|| mCurrentSelectId.trim().length() <= 0) {
				} else {
					mListDefaultProgress = new DefaultProgress(
							OpinionDeleteActivity.this, "正在修改意见...");

					// Code "2" carries the new text as third element; doBackGround sends it as the
					// replacement for mCurrentSelectId.
					Object[] datas = {
							ServerIConst.getConnectUrl()
									+ "/jsp/dcwork/mobile/edoc/submitNewOpenAudit.jsp",
							"2", mOpinionText };
						backJobDeleteOpinion = new BackGroundThread(datas,
								OpinionDeleteActivity.this, mHandler);
						backJobDeleteOpinion.start();
						mListDefaultProgress.show();
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		// Only the two buttons can close the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the list load when the screen leaves view; onCreate is where it is started.
		if(mPullDatasThread != null){
			mPullDatasThread.stop();
		}
	}

	/**
	 * Rebuilds every row from mDatasList, clearing the container first so repeated calls do not
	 * duplicate rows.
	 */
	@Override
	protected void setDataApater() {
		aCenterContainer.removeAllViews();
		ViewGroup.LayoutParams paramItem = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams radioParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		radioParam.setMargins(10, 0, 0, 0);

		String formOpinionId = "";
		String mOpinionText = "";
		String mActionTime = "";
		LinearLayout itemlayout;
		for (HashMap<String, Object> map : mDatasList) {
			formOpinionId = (String) map.get(FORMOPINION_ID);
			mOpinionText = (String) map.get(OPINION);
			mActionTime = (String) map.get(ACTION_NAME);
			
			itemlayout = new LinearLayout(this);
			itemlayout.setGravity(Gravity.CENTER_VERTICAL);
			itemlayout.setOrientation(LinearLayout.HORIZONTAL);
			
			RadioButton item_radio = new RadioButton(this);
			item_radio.setLayoutParams(radioParam);
			// The radio is not clickable, so a tap on it reaches the row listener, which leaves
			// only the tapped row checked.
			item_radio.setClickable(false);
			item_radio.setGravity(Gravity.CENTER);
			// The click handler finds row children by position: index 0 is this radio, index 1 the
			// text view, and the id lives in the radio's tag.
			item_radio.setTag(formOpinionId);
			itemlayout.addView(item_radio);

			TextView item_text = new TextView(this);
			item_text.setGravity(Gravity.CENTER);
			// The hint holds the raw opinion, markup included, and the click handler reads the
			// text from there rather than from the visible text.
			item_text.setHint(mOpinionText);
			item_text.setLayoutParams(txtParam);
			
			// Any opinion containing an image tag shows a fixed signature-image label with the
			// action time; its tag "img" makes the row type 1.
			if (mOpinionText.contains("<img")) {
				item_text.setText("领导签批图片\n" + mActionTime);
				item_text.setTag("img");
			} else {
				item_text.setText(mOpinionText + "\n" + mActionTime);
				item_text.setTag("txt");
			}
			item_text.setTextColor(Color.BLACK);
			itemlayout.addView(item_text);

			itemlayout.setBackgroundResource(R.drawable.bottom_line);
			itemlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout currentItemLayout = (LinearLayout) v;
					int ilayout = 0;
					// Clears every row's radio before checking the tapped one; this assumes every
					// child of the container is a row built here.
					while (ilayout < aCenterContainer.getChildCount()) {
						LinearLayout mLayout = (LinearLayout) aCenterContainer
								.getChildAt(ilayout);
						((RadioButton) mLayout.getChildAt(0)).setChecked(false);
						ilayout++;
					}

					RadioButton re = (RadioButton) currentItemLayout
							.getChildAt(0);
					re.setChecked(true);
					mCurrentSelectId = (String) re.getTag();

					TextView tv = (TextView) currentItemLayout.getChildAt(1);
					if (tv.getTag().equals("txt")) {
						currentText = tv.getHint().toString();
						type = 0;
					} else {
						currentText = tv.getHint().toString();
						type = 1;
					}
				}
			});
			aCenterContainer.addView(itemlayout, paramItem);
			
			// Makes sure the image folder exists; mkdirs runs only when it is missing.
			File imageFile = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage/", "opinion");
			if (!imageFile.exists()) {
				imageFile.mkdirs();
			}
			
		}
	}

	@Override
	protected synchronized void getDatas() {
		try {
			// 获取网络数据
			HttpClientService clientService = new HttpClientService(getApplicationContext(), "OpinionDeleteActivity");
			try {
				JSONObject jsonObject = clientService.getOpinionAudit(
						ServerIConst.getConnectUrl()
								+ "/jsp/dcwork/mobile/edoc/dcworkOpenAudit.jsp",
						mAssignmentId);
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						if (json != null) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
							map.put(FORMOPINION_ID,
									!isNullInJsonObject(json, FORMOPINION_ID) ? json
											.getString(FORMOPINION_ID) : "");
							map.put(OPINION,
									!isNullInJsonObject(json, OPINION) ? json
											.getString(OPINION) : "");
							map.put(ACTION_NAME,
									!isNullInJsonObject(json, ACTION_NAME) ? Util.formatStrDate1(json
											.getString(ACTION_NAME)) : "");

							mDatasList.add(map);
						}
					}
					return;
				}
				// A missing result array ends as an OAException that is printed like the other
				// failures.
				throw new OAException(
						OAException.OA_EXECEPTION_DEF[1]);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new OAException(
						OAException.OA_EXECEPTION_DEF[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (OAException oae) {
			oae.printStackTrace();
		}
	}

	@Override
	public void doBackGround(Object[] datas) {
		HttpClientService clientService = new HttpClientService(getApplicationContext(), "OpinionDeleteActivity");
		String mDoType = "";
		// Concatenation turns the code into text, so an array shorter than two leaves it empty and
		// falls through to delete.
		if((datas != null)&&(datas.length >= 2)){
			mDoType = mDoType + datas[1];
		}
		if (datas == null) {
			super.doBackGround(datas);
		} else if (mDoType.equals("2")) { // 修改意见
			Message msg = new Message();
			String url = datas[0] + "";
			Bundle data = new Bundle();
			data.putString("t", "2");
			try {
				// The reply stays in mJsonDelete for UpdateHandler; only its "status" flag travels
				// in the bundle, and a missing flag throws and marks the edit failed.
				mJsonDelete = clientService.getOpinionUpdate(url,
						mCurrentSelectId, datas[2] + "");
				boolean status = mJsonDelete.getBoolean("status");
				data.putBoolean("state", status);
			} catch (Exception e) {
				e.printStackTrace();
				data.putBoolean("state", false);
				data.putString("EXCEPTION_MSG",
						e.getMessage() != null ? e.getMessage() : "异常");
				msg.what = -1;
			} finally {
				msg.setData(data);
				mHandler.sendMessage(msg);
			}

		} else if(mDoType.equals("3")){
			Message msg = new Message();
			final String mUrl = "" + datas[0];
			
			// Creates the temp folder before the download writes into it.
			File pubInfoDir = new File(OPINION_TMP_PATH);
			if (!pubInfoDir.exists()) {
				pubInfoDir.mkdirs();
			}
			final Bundle data = new Bundle();
			data.putString("t", "3");
			try {
				// The download runs only when read/write permission is granted; on denial nothing
				// sets "state", so it reads as false and UpdateHandler reports a load failure.
				requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack(){
					@Override
					public void onGranted() {
						HttpDownloadFile dFile =new HttpDownloadFile();
						try {
							dFile.downloadUpgradePackage(mUrl, OPINION_TMP_PATH, mCurrentSelectId,
									new HttpDownloadFile.DownloadFileListener() {
										@Override
										public void downloadSuccess() {
										}

										@Override
										public void update(int progress) {
										}
									}, getApplicationContext());
							// Set to true only when the download call returns without throwing.
							data.putBoolean("state", true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onDenied() {
						
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				data.putBoolean("state", false);
				data.putString("EXCEPTION_MSG",
						e.getMessage() != null ? e.getMessage() : "异常");
				msg.what = -1;
			}
			msg.setData(data);
			mHandler.sendMessage(msg);
		} else {
			// Deletes using the assignment and the selected id; the handler reads the outcome from
			// mJsonDelete, so a successful message carries no data.
			Message msg = new Message();
			String url = null;
			if (datas != null && datas[0] != null) {
				url = datas[0] + "";
			}
			Bundle data = new Bundle();
			try {
				mJsonDelete = clientService.getOpinionDelete(url,
						mAssignmentId, mCurrentSelectId);
		
			} catch (Exception e) {
				e.printStackTrace();
				data.putString("EXCEPTION_MSG",
						e.getMessage() != null ? e.getMessage() : "异常");
				msg.what = -1;
				msg.setData(data);
			} finally {
				mDeleteHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Runs on the UI thread for edit ("2") and image ("3") replies, told apart by the "t" entry.
	 */
	private class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String tempTag = data.getString("t");
			boolean status = data
					.getBoolean("state");

			if (tempTag.equals("2")) { // 修改意见

				// A null reply or a false status is a failure; otherwise a non-blank "result" is
				// shown to the user and the screen closes with success.
				if (mJsonDelete == null || status == false) {
					Toast.makeText(OpinionDeleteActivity.this, "修改意见失败.",
							Toast.LENGTH_LONG).show();
				} else if (!JsonUtils.isBlank(mJsonDelete, "result")) {
					try {
						Toast.makeText(OpinionDeleteActivity.this,
								mJsonDelete.getString("result"),
								Toast.LENGTH_LONG).show();
							Intent intent = new Intent();
							intent.setAction(OPINION_DELETE_SUCCESS);
							setResult(RESULT_OK, intent);
							finish();
					} catch (JSONException e) {
						Toast.makeText(OpinionDeleteActivity.this,
								"修改意见失败,接口异常.", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(OpinionDeleteActivity.this, "修改意见失败,接口异常.",
							Toast.LENGTH_LONG).show();
				}
				mListDefaultProgress.hidden();
			} else if (tempTag.equals("3")) { // 图片
				mListDefaultProgress.hidden();
				
				if(status == false){
					Toast.makeText(OpinionDeleteActivity.this, "图片加载失败",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					// Pads whose model string contains the checked marker get the pad editor;
					// every other device gets the mobile editor.
					if(ModuleConfig.isPadSystem()){
						if(ModuleConfig.MODEL.indexOf("EBEN")>-1){
							intent.setClass(OpinionDeleteActivity.this, UpdateEbenEditorActivity.class);
						}else{
							intent.setClass(OpinionDeleteActivity.this, UpdateEbenEditorForMobileActivity.class);
						}
					}else{
						intent.setClass(OpinionDeleteActivity.this, UpdateEbenEditorForMobileActivity.class);
					}
					// The editor gets the downloaded file's path, which matches the name
					// doBackGround saved it under, and the URL built by the up button.
					intent.putExtra("OPINION_IMG_PATH", OPINION_TMP_PATH
							+ "/" + mCurrentSelectId);
					intent.putExtra("OPINION_IMG_URL", currentImgUpdateUrl);
					startActivityForResult(intent, REQUEST_CODE);
				}
				
			}

		}
	}

	/**
	 * Shows the server's "result" text, then closes with success only when "status" is true; a
	 * missing status counts as an interface error. The progress dialog is hidden in every case.
	 */
	class DeleteDatasHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mJsonDelete == null) {
				Toast.makeText(OpinionDeleteActivity.this, "删除意见失败.",
						Toast.LENGTH_LONG).show();
			} else if (!JsonUtils.isBlank(mJsonDelete, "result")) {
				try {
					Toast.makeText(OpinionDeleteActivity.this,
							mJsonDelete.getString("result"), Toast.LENGTH_LONG)
							.show();
					if (mJsonDelete.getBoolean("status")) {
						Intent intent = new Intent();
						intent.setAction(OPINION_DELETE_SUCCESS);
						setResult(RESULT_OK, intent);
						finish();
					}
				} catch (JSONException e) {
					Toast.makeText(OpinionDeleteActivity.this, "删除意见失败,接口异常.",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(OpinionDeleteActivity.this, "删除意见失败,接口异常.",
						Toast.LENGTH_LONG).show();
			}
			mListDefaultProgress.hidden();

		}
	}

	/**
	 * Does nothing, so all opinions load and show at once.
	 */
	@Override
	protected void pageration() {
		
	}
	
}
