package com.sysafen.anywher.offcial;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.beans.Doc;
import com.sysafen.anywher.db.DocDao;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.utils.DocProcessUtil;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.Util;
import com.sysafen.newUI.components.utils.RowBean;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for processing a document; a WPS broadcast reports each file saved while open, and the
 * matching paths and file IDs are kept here and stored through DocDao.
 */
public class DocumentProcessActivity extends MainActivity implements View.OnClickListener{
	String imgIdTmp;//保存说明图片id
	String imgPathTmp;
	class SendResult{
		boolean status;
		String result;
	}
	LinearLayout mFormInfoTv;
	private ArrayList<String> mAttachSavePaths;//文件打开成功后，回调回来文件保存路径
	private ArrayList<String> mAttachFileIdPaths;//用户打开文件成功后，回调回来的文件ID
	private ArrayList<String> mHisSavePaths; //文件打开成功后，回调回来文件保存路径
	private ArrayList<String> mFileIdPaths;//用户打开文件成功后，回调回来的文件ID
	private String mDocSavePath;
	WPSBroadCastReceiver wpsBroadCastReceiver;
	public class CloseWPSCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			context.unregisterReceiver(wpsBroadCastReceiver);
		}
	}

	String mAssignmentId;
	private int mClickRow = 1;
	ScrollView center_scroll;
	/**
	 * Handles the save callback from the office app. Only documentType 1 is acted on; other types
	 * are only logged.
	 */
	public class WPSBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("WPSBroadCastReceiver", "documentType"+documentType);
			if(documentType==1){
				LogUtil.d("WPSBroadCastReceiver", "on Receive documentType = 1");
				 // ThirdPackage is compared with equals on the extra itself, so a broadcast
				 // without the extras bundle or the "ThirdPackage" key throws here.
				 Bundle bd = intent.getExtras();
				 String thirdPackage = bd.getString("ThirdPackage");
				 LogUtil.d("WPSBroadCastReceiver", "thirdPackage "+thirdPackage);
				 if(thirdPackage.equals("WORD")){
					 //标示打开公文正文成功返回
					 if(bd.getString("SavePath") != null && !bd.getString("SavePath").contains(".recovery")){//恢复文件策略，可以不记录
						 mDocSavePath = bd.getString("SavePath");
						 LogUtil.d("WPSBroadCastReceiver", "mDocSavePath "+mDocSavePath);
						 DocDao dao = new DocDao(getApplicationContext());
						 List<Doc> dslist = dao.getDocs(mAssignmentId, "DOC");
						 // The body is stored only once per assignment: a row is inserted only
						 // when none of type "DOC" exists yet and the saved file is on disk.
						 if((dslist == null || dslist.size()<1) && new File(mDocSavePath).exists()){
							 Doc doc = new Doc();
							 doc.setAssignId(mAssignmentId);
							 doc.setPath(mDocSavePath);
							 doc.setType("DOC");
							 dao.insert(doc);
						 }
						 dao.close();
					 }
				 }else if(thirdPackage.equals("DOC_EDIT")){
					 String savePath = bd.getString("SavePath");
					 // The saved path is the duplicate key, so a second save of the same history
					 // file adds no row. mFileIdPaths stays index-aligned with mHisSavePaths only
					 // because both are appended together.
					 if(savePath!=null && !mHisSavePaths.contains(savePath) && !savePath.contains(".recovery")){//恢复文件策略，可以不记录
						 mHisSavePaths.add(savePath);
						 // The file ID is taken from the currently selected history position, so
						 // mSelectWordEditHistoryPos must still point at the opened file when the
						 // broadcast arrives.
						 mFileIdPaths.add(mRemoteWordEditHistoryFiles[mSelectWordEditHistoryPos].fileId);
						 LogUtil.d("WPSBroadCastReceiver", "hisSavePath"+savePath);
						 LogUtil.d("WPSBroadCastReceiver", "mFileIdPaths"+mFileIdPaths.toString());
						 DocDao dao = new DocDao(getApplicationContext());
						 Doc doc = new Doc();
						 doc.setAssignId(mAssignmentId);
						 doc.setPath(wordEditHsitoryOpenUrl);
						 doc.fileId = mRemoteWordEditHistoryFiles[mSelectWordEditHistoryPos].fileId;
						 doc.setType("HISTORY");
						 dao.insert(doc);
						 dao.close();
					 }
				 }else if(thirdPackage.equals("ATTACH")){
					 LogUtil.d("WPSBroadCastReceiver", "in ATTACH");
					 String attachSavePath = bd.getString("SavePath");
					 LogUtil.d("WPSBroadCastReceiver", "attachSavePath"+attachSavePath);
					 // The duplicate check is on the reported save path, but the list receives
					 // attachOpenUrl, so the check matches only when the two paths are equal.
					 if(attachSavePath!=null && !mAttachSavePaths.contains(attachSavePath) && !attachSavePath.contains(".recovery")){
						 mAttachSavePaths.add(attachOpenUrl);
						 mAttachFileIdPaths.add(mRemoteAttachFiles[mSelectAttachPos].fileId);
						 LogUtil.d("WPSBroadCastReceiver", "mAttachSavePaths"+mAttachSavePaths);
						 LogUtil.d("WPSBroadCastReceiver", "mAttachFileIdPaths"+mAttachFileIdPaths);
						 DocDao dao = new DocDao(getApplicationContext());
						 Doc doc = new Doc();
						 doc.setAssignId(mAssignmentId);
						 doc.setPath(attachOpenUrl);
						 doc.fileId = mRemoteAttachFiles[mSelectAttachPos].fileId;
						 doc.setType("ATTACH");
						 dao.insert(doc);
						 dao.close();
					 }
				 }
				 // Set once after the first handled callback and never reset here.
				 if(edocporectflag==0){
					 edocporectflag = 1;
				 }
			}
		}
	}

	public class DownClickListener implements android.content.DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Positive button only: opens the office-client APK URL in a browser; yozo or WPS is
			// chosen by Util.docOpenType().
			if(which==DialogInterface.BUTTON_POSITIVE){

				Uri uriTmp = null;
			         if(Util.docOpenType()){
			        	 uriTmp = Uri.parse(ServerIConst.getConnectUrl()+"/jsp/dcwork/plugin/yozo_offic.apk");
			         }else{
			        	 uriTmp = Uri.parse(ServerIConst.getConnectUrl()+"/jsp/dcwork/plugin/wps_offic.apk");
			         }
				 Intent clientDownloadIntentTmp = new Intent(Intent.ACTION_VIEW,uriTmp);
				 startActivity(clientDownloadIntentTmp);
			}
		}
	}

	public class ImgClickListener implements View.OnClickListener{


		private int row;
		private RowBean mRowBean;
		private String imgShowId;
		public ImgClickListener(int row,RowBean rowbean){
			this.row = row;
			mRowBean = rowbean;
			imgShowId = rowbean.IMGSHOWID ;
		}

		@Override
		public void onClick(View v) {
			//临时图片路径
			imgPathTmp = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/"+mAssignmentId+"/"+row;
			mClickRow = row;
			//说明显示ID
			if(imgShowId==null){
				imgIdTmp = "";
			}else{
				imgIdTmp = imgShowId;
			}
			acionToEbenEditActivity(mRowBean.opinion);
		}

	}

	public class AlertDialogClickListener implements android.content.DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE: positive keeps
			// the image preference when imgPath is set, negative removes it; both close the
			// screen.
			if(which == -1){
				try{
					if(imgPath!=null){
						DocProcessUtil.saveEbenImagePreference(mAssignmentId,imgPath);
					}
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(which==-2){
				try{
					DocProcessUtil.removeEbenImagePreference(mAssignmentId);
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	String wordEditHsitoryOpenUrl;
	int mSelectWordEditHistoryPos;
	RemoteFileBean [] mRemoteWordEditHistoryFiles;
	String WORD_EDIT_HISTORY_PATH = userSetCachePath+"/word_eidt_history/";
	int edocporectflag = 0;
	HttpDownloadFile downloadUtil = new HttpDownloadFile();
	//查看正文编辑历史
	private void downDocEditHistory(int which) throws OAException{
		if(mRemoteWordEditHistoryFiles == null || mRemoteWordEditHistoryFiles.length <= 0){//无正文修订历史
			return;
		}else{
			RemoteFileBean rfb = mRemoteWordEditHistoryFiles[which];
			if(rfb.fileRemoteUrl == null || "".equals(rfb.fileRemoteUrl))
				return;
            String fn = rfb.fileName.replace(":", "");
    		fn = Util.getFileName(fn.trim());
    		// For example, name "rev:1.doc", ID "42", type ".doc" gives roughly "rev1#42.doc",
    		// depending on what Util.getFileName returns.
    		fn = fn+"#"+rfb.fileId+rfb.fileType;
            LogUtil.d("DocumentProcessActivity", "rfb "+rfb);
            LogUtil.d("DocumentProcessActivity", "downDocEditHistory "+fn);
			wordEditHsitoryOpenUrl = WORD_EDIT_HISTORY_PATH+File.separator+fn;
            File savePath = new File(wordEditHsitoryOpenUrl);
			try{
				// A cached copy is reused only for documentType 1; other types always download
				// again.
				if(!savePath.exists() || documentType!=1){
					try{
						downloadUtil.downloadUpgradePackage(rfb.fileRemoteUrl, WORD_EDIT_HISTORY_PATH, fn,new HttpDownloadFile.DownloadFileListener(){
							@Override
							public void update(int rate) {
								if((mProgressDialog!=null) && mProgressDialog.isShowing()){
									mProgressDialog.setProgress(rate);
								}
							}

							@Override
							public void downloadSuccess() {
							}
						},DocumentProcessActivity.this);
					}catch(Exception e){
						// A failed download deletes the partial file so the exists() check later
						// does not reuse it. This inner catch swallows the error, so the outer
						// OAException is raised only for failures outside the download call.
						if(savePath.exists()){
							savePath.delete();
						}
					}
				}
			}catch(Exception e){
		        if(savePath.exists()){
		        	savePath.delete();
		        }
				throw new OAException("操作失败","下载正文修订记录失败");
			}
		}
	}
	public class ImageThread2 implements Runnable {
		private int index;
		private int num;
		private Bitmap bitmap;
		private String url;
		public ImageThread2(String url,int index,int num)
		{
			this.index= index;
			this.num = num;
			this.url = url;
		}

		@Override
		public void run() {
			bitmap  = FileUtils.downloadImage(url,DocumentProcessActivity.this);
			Matrix matrix = new Matrix();
			// A scale of 1.0 keeps the original size; createBitmap yields a copy, and a null
			// download makes it throw, which the empty catch leaves as null.
			matrix.postScale(1.0f, 1.0f);
			try{
				bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),bitmap.getHeight(),matrix, true);
			}catch(Exception e){}
			runOnUiThread(new Runnable(){
				public void run(){
					LinearLayout imageDownLayout = (LinearLayout)mFormInfoTv.findViewWithTag("imagedownloadlayout_"+num+"_"+index);
					if(imageDownLayout !=null){
						ImageView imageView = (ImageView)mFormInfoTv.findViewWithTag("imagedownload_"+num+"_"+index);
						if(imageView!=null){
							imageView.setImageBitmap(bitmap);
						}
					}
				}
			});
			// The scroll offset is saved before message 11111 is posted, so the handler can
			// restore the position after the image is set.
			currentY = center_scroll.getScrollY();
			Message msg  =new Message();
			msg.what = 11111;
			theHandler.sendMessage(msg);
		}
	}
	int currentY;
	private void processThread(final String messagetxt){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示信息");
		mProgressDialog.setMessage(messagetxt);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
		// Cancelling or dismissing the dialog clears the download flag, which is how an active
		// download is asked to stop.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					downloadUtil.setFlag(false);
				}
		});
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				downloadUtil.setFlag(false);
			}
		});
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}
	ProgressDialog mProgressDialog;
	RemoteFileBean [] mRemoteAttachFiles;
	int mSelectAttachPos;
	private String attachOpenUrl;
	int documentType;
	String imgPath;
}
