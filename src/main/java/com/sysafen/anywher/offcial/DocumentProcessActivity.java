/*
 * Shows one official document for reading or processing: a form, a body file, its revision
 * history, attachments and related documents, with a toolbar whose buttons depend on the document
 * type and on the actions the server returns. Loading runs as a chain. onCreate builds request
 * jobs in pullDatas, and doBackGround runs the request named by the number in slot 1 of each job's
 * array and posts a message. theHandler lays out that result and starts the next job: form, then
 * body, then history and related documents, then attachments. Body, history and attachment files
 * are downloaded into per-document folders and opened in an external editor, whose save broadcasts
 * or activity results add the saved paths to lists that ret and getUpdateFile mirror in DocDao.
 * Sending uploads those saved files from a worker thread, reports failures through mHandler, and
 * submits the document only after every upload has succeeded.
 */
package com.sysafen.anywher.offcial;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.rennonix.common.Constants;
import com.rennonix.common.WhatConstants;
import com.rennonix.common.ServerIConst;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Doc;
import com.sysafen.anywher.beans.DocRelevant;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.db.DocDao;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.dialog.CollectDialog;
import com.sysafen.anywher.eben.EbenEditorActivity;
import com.sysafen.anywher.eben.EbenEditorForMobileTextActivity;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DBUtil;
import com.sysafen.anywher.utils.DateUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.DeviceUtil;
import com.sysafen.anywher.utils.DisplayUtil;
import com.sysafen.anywher.utils.DocProcessUtil;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.JsonUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.OpenFileUtil;
import com.sysafen.anywher.utils.OpenFiles;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.StringUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ToastUtil;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.sysafen.anywher.utils.WriteLogUtil;
import com.sysafen.newUI.components.utils.RowBean;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公文处理通用界面
 * <p>
 * 定义了文档的操作按钮
 * <p>
 * Screen for processing a document; a WPS broadcast reports each file saved while open, and the
 * matching paths and file IDs are kept here and stored through DocDao.
 * <p>
 * The class carries many fields that nothing in this body reads, so this suppression keeps them
 * from raising unused-member warnings.
 */
@SuppressWarnings("unused")
public class DocumentProcessActivity extends MainActivity implements
		View.OnClickListener {



	/**
	 * Read from the SOURCE_MAIN extra and true when the extra is absent. When it is false, the
	 * related documents button stays hidden even if the server offers RelatedFiles, and type 2
	 * documents get no recall button.
	 */
	private boolean isSourceMain = true; // true:代表只看主件
	/**
	 * Form row whose opinion button was pressed last. ImgClickListener sets it, and
	 * onActivityResult uses it to find that row's layout by the tag mAssignmentId + "_" + row and
	 * remove the row's tip image.
	 */
	private int mClickRow = 1;// 判断是哪一个附件下载
	/**
	 * Index of the first form row that holds a sign area. getTableViewForForm sets it only while
	 * it is still 0, so a sign area in row 0 leaves it at 0 and a later sign row can still set it.
	 */
	private int mStartShow = 0;
	/**
	 * These paths are built in field initializers, so userSetCachePath must already be set by
	 * MainActivity when this object is constructed, or the paths start with "null".
	 * <p>
	 * Downloaded body files go under this folder; downWord joins it with the generated file name.
	 */
	private String WORD_PATH = userSetCachePath + "/word/";
	/**
	 * Set true when DOC_DOWN_OVER finds the downloaded body on disk. Request 3 skips the download
	 * while this is true, except for type 2 documents, which download again on each tap.
	 */
	boolean worDocHasDown = false;

	/**
	 * Horizontal download dialog that processThread creates just before a download job starts. The
	 * download listeners push progress into it, and theHandler dismisses it when the job's message
	 * arrives.
	 */
	ProgressDialog mProgressDialog;
	// backJobDocDown: 异步下载数据访问对象; backJobDocEditHostory: 异步查询编辑历史数据访问对象
	BackGroundThread backJobDoc, backJobDocDown, backJobOperators,
			backJobDocEditHostory, backJobAttch, backJobAttchDown,
			backJobCollDoc, backJobCollCancel, backJobBiaoDan,
			backJobReject, backJobRelevantDoc;

	// 单文件
	RemoteFileBean mRemoteWordFile;
	// 附件
	RemoteFileBean[] mRemoteAttachFiles;
	// 正文编辑历史
	RemoteFileBean[] mRemoteWordEditHistoryFiles;

	// 表单
	com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();

	/**
	 * Display name of the logged-in user with 同志 removed, read in onCreate. Attachment uploads in
	 * submitPishiImage send it with each file.
	 */
	private String username = "";

	/**
	 * Filled by layoutForm from mFormJson through Gson. checkData reads its isRequired list, and
	 * layoutForm reads its ishide flag and its rows.
	 */
	FormJsonDto mAFormJsonDto;// 保存请求得到的json信息赋值给该对象实体类。

	/**
	 * 相关公文URl
	 */
	DocRelevant[] mRemoteDocRelevant;
	/**
	 * Action list returned by request 6. OPERATORS_OVER turns each entry's actionId into a visible
	 * toolbar button.
	 */
	JSONArray mJsonOperators;
	/**
	 * Main scroll view. Its Y offset is saved in currentY and restored once the form images have
	 * finished loading.
	 */
	ScrollView center_scroll;
	/**
	 * HTTP client created in onCreate. Every JSON request in doBackGround goes through its req
	 * method with the URL and Params from the job array.
	 */
	HttpClientService aHCS;

	/**
	 * 按钮实体类
	 */
	static List<RowBean> mRowBeanList = new ArrayList<RowBean>();

	/**
	 * 记录是否签备章
	 */
	public boolean hasEbenImage = false;

	//附件本地路径
	private String attachOpenUrl;
	/**
	 * Scroll position to return to. onResume and ImageThread2 store it, and message 11111 scrolls
	 * back to it once suImgSize reaches imgSize.
	 */
	int currentY;
	/*
	 * 文档类型：为 1 时以可编辑方式打开
	 */
	int documentType;
	/**
	 * Set while the form is built. In the leader-annotation branch it is set when a sign button is
	 * added. In the other sign cells it is set when the text is longer than five characters.
	 * setUpPishiForm sets it for each image line. At the end, getTableViewForForm copies it into
	 * hasEbenImage.
	 */
	private boolean flag;
	/**
	 * IMGSHOWID of the form row whose saved annotation image was found on disk. It is sent with
	 * the final submit and passed to ApproveActivity.
	 */
	String imgId;
	//保存说明图片id
	String imgIdTmp;
	/**
	 * Path of an existing annotation image, taken from the saved preference in onCreate or from
	 * the file found while the form is built. For type 1 documents, ret writes it back as a
	 * preference.
	 */
	String imgPath;
	/**
	 * Per-row image path handed to the editor. ImgClickListener sets it from the ebenimage folder,
	 * the assignment id and the row index.
	 */
	String imgPathTmp;
	/**
	 * Number of image lines that setUpPishiForm parsed for the current form. It is reset to 0
	 * together with suImgSize at the start of getTableViewForForm.
	 */
	int imgSize;
	/**
	 * Button whose label and click action onCreate sets from the document type. Type 1 opens
	 * ApproveActivity, types 4 and 5 open the reply dialog, type 7 cancels collection and type 8
	 * cancels following.
	 */
	LinearLayout mApproveButton;
	//公文标识
	String mAssignmentId;
	//用户打开文件成功后，回调回来的文件ID
	private ArrayList<String> mAttachFileIdPaths;
	//文件打开成功后，回调回来文件保存路径
	private ArrayList<String> mAttachSavePaths;
	/**
	 * Holds one button per attachment, rebuilt by layoutAttach.
	 */
	LinearLayout mAttachUrlContainer;
	TextView mAttachUrlContainerTitle;
	/**
	 * Rejection button. It is shown when the server offers btnOAJumpBack for a type 1 document,
	 * and its click sends request 5.
	 */
	LinearLayout mBackButton;
	/**
	 * Collection button. It is shown for types 1 to 3 unless the global COLLETION_NUMBER is -1,
	 * and also when the server lists edocCllection.
	 */
	LinearLayout mColletionButton;
	/**
	 * Spinner shown while requests run. A new instance replaces it before many requests, and both
	 * handlers hide it when a message arrives.
	 */
	DefaultProgress mDefaultProgress;
	LinearLayout mDeleteOpinionButton;
	/**
	 * Path of the body file the editor saved. A save broadcast, an editor result or a DocDao row
	 * sets it. submitPishiImage uploads it first when it is longer than five characters.
	 */
	private String mDocSavePath;
	LinearLayout mFenYueButton;
	//用户打开文件成功后，回调回来的文件ID
	private ArrayList<String> mFileIdPaths;
	/**
	 * Container for the form table. ImageThread2 and onActivityResult find row and image views
	 * inside it by tag.
	 */
	LinearLayout mFormInfoTv;
	/**
	 * Raw JSON of the form response. Request 0 stores it only when the response status is true.
	 */
	String mFormJson;
	//文件打开成功后，回调回来文件保存路径
	private ArrayList<String> mHisSavePaths;
	/**
	 * Responses of the unfollow, add-collection, cancel-collection and recall requests. Each
	 * request has its own field, so the matching handler case reads its own result.
	 */
	JSONObject mJsonAttentionCancel;
	JSONObject mJsonCollAdd;
	JSONObject mJsonCollCancel;
	JSONObject mJsonRecall;
	/**
	 * Shared response field for requests 5, 7, 14, 15 and 16. The handler case that follows reads
	 * whichever of these requests wrote it last.
	 */
	JSONObject mJsonReject;
	LinearLayout mReadHideButton;
	/**
	 * Job for the read reply (request 7), created by the hide button or by the opinion dialog.
	 */
	BackGroundThread mReadSubmitJob;
	/**
	 * Text view above the body list; layoutDocWord clears its text.
	 */
	TextView mRefreshWordBtn;
	LinearLayout mRelevantUrlContainer;
	TextView mRelevantUrlContainerTitle;
	LinearLayout mReturnButton;
	LinearLayout mRevokeButton;
	/** 用户选中的第几个附件 */
	int mSelectAttachPos;
	/** 用户选中的第几个正文历史版本 */
	int mSelectWordEditHistoryPos;
	/**
	 * Send button. It is shown when the server offers edocLDsend for type 1. Its click first asks
	 * hasOpinion.jsp through request 16.
	 */
	LinearLayout mSubmitButton;
	/**
	 * Transfer button. Its label comes from the server's actionName for dcworkJiaQian, and it
	 * opens TransferDocActivity.
	 */
	LinearLayout mTransferButton;
	TextView mTransferButtonText;
	/**
	 * Holds one button per revision history file, built by layoutDocEditHistory.
	 */
	LinearLayout mWordEditHistoryContainer;
	TextView mWordEditHistoryContainerTitle;
	/**
	 * Holds the single body file button built by layoutDocWord.
	 */
	LinearLayout mWordUrlContainer;
	TextView mWordUrlContainerTitle;
	/**
	 * Related documents button. It is shown when the server offers RelatedFiles and isSourceMain
	 * is true, and it opens XiangguanActivity.
	 */
	LinearLayout mXiangGuanButton;
	/**
	 * 批示图片上传个数
	 */
	int suImgSize;
	/*
	 * The word edit history open url when the edited history doc downloaded
	 */
	String wordEditHsitoryOpenUrl;
	/*
	 * word doc open file url
	 */
	private String wordOpenUrl;
	/**
	 * Three worker threads run the ImageThread2 downloads, so at most three form images are
	 * fetched at the same time.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Last-modified time of the downloaded body, recorded the first time DOC_DOWN_OVER opens the
	 * file.
	 */
	private long mWordCreateTime = 0L;
	/**
	 * Folder for revision history downloads. onCreate rebuilds it once the assignment id is known.
	 */
	String WORD_EDIT_HISTORY_PATH = userSetCachePath + "/word_eidt_history/";
	/**
	 * Unlike the word and history paths, this one has no slash between the cache path and "attach"
	 * and no trailing slash, so file names appended to it need their own separator.
	 * <p>
	 * Root for attachment paths; attachOpenUrl is built from it plus the saved file name.
	 */
	String ATTACH_PATH = userSetCachePath + "attach";
	/**
	 * Set from 0 to 1 by WPSBroadCastReceiver after a type 1 broadcast. mHandler messages 1 and 2
	 * reset it to 0 together with yzedocflag.
	 */
	int edocporectflag = 0;
	/**
	 * Records which file openUrlByyozhong opened: 1 for the body, 2 for a history revision, 3 for
	 * an attachment. onActivityResult uses it to decide which record a returned save belongs to.
	 */
	int yzedocflag = 0;
	/*
	 * Http 下载类
	 */
	HttpDownloadFile downloadUtil = new HttpDownloadFile();

	/**
	 * Created and registered for the save and close actions by RegisterReceiver in onCreate, and
	 * unregistered in onDestroy.
	 */
	WPSBroadCastReceiver wpsBroadCastReceiver;

	/**
	 * Main-thread handler for doBackGround results. It first hides both progress indicators, so a
	 * finished request clears them whatever the outcome, then acts on msg.what. Several cases
	 * start the next job, which gives the loading order: form, body, history and related
	 * documents, attachments. Exceptions inside a case are caught, so one bad response does not
	 * stop the handler.
	 */
	private Handler theHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				// If message is sent, stop progress dialog
				if(mDefaultProgress != null){
					mDefaultProgress.hidden();
				}
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
				switch (msg.what) {
				/**
				 * 布局文件完成，加载公文正文
				 */
				case Constants.FORM_OVER:
					// The form is laid out before the body request starts, and the body job runs
					// even when the form data failed to load.
					try {
						if(mFormJson != null){
							layoutForm();
						}else{
							ToastUt.showShort("加载表单数据失败!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(backJobDoc != null){
						backJobDoc.start();
					}
					break;
				case Constants.DOC_DOWN_OVER:
					LogUtil.d("DocumentProcessActivity", "in 打开文件");
					// downWord sets wordOpenUrl. If it is still null, downWord did not run or
					// found no remote URL, so nothing is opened.
					if(wordOpenUrl == null){
						worDocHasDown = false;
						Toast.makeText(DocumentProcessActivity.this, "正文文件损坏，请重新下载.", Toast.LENGTH_LONG).show();
						break;
					}
					// The file is opened only while downloadUtil's flag is false. processThread's
					// dialog and onBackPressed set that flag to false.
					if(!downloadUtil.getFlag()){
						try {
							File file = new File(wordOpenUrl);
							if(file.exists()){
								WriteLogUtil.writeBydate("---------  打开正文 ----------",this.getClass().getName());
								WriteLogUtil.writeBydate("正文url"+wordOpenUrl, this.getClass().getName());
								
								// Only the first open records the time, so later opens keep the
								// original value.
								if(mWordCreateTime == 0)
									mWordCreateTime = file.lastModified();
								
								worDocHasDown = true;
								// Util.docOpenType() chooses between the two editors. documentType
								// 1 opens the file for editing ("1" or Normal) and other types
								// open it read-only. The flag 1 or the WORD tag tells the later
								// result or broadcast that the saved file is the body.
								if(Util.docOpenType()){//打开方式为云众打开
									if(documentType == 1){
										openUrlByyozhong(wordOpenUrl,"1",1);
									}else {
										openUrlByyozhong(wordOpenUrl,"0",1);
									}
								}else{
									if(documentType==1){
										openUrlByWPS(wordOpenUrl,true, "Normal","WORD");
									}else{
										openUrlByWPS(wordOpenUrl,true, "ReadOnly","WORD");
									}
								}
								}else{
									worDocHasDown = false;
									Toast.makeText(DocumentProcessActivity.this, "文件下载失败,请重试.", Toast.LENGTH_LONG).show();
								}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DocumentProcessActivity.this, "打开文件"+wordOpenUrl+"异常,请检查文件是否损坏",Toast.LENGTH_LONG).show();
						}
					}
					break;
				case Constants.ATTCH_OVER:
					if(mAttachUrlContainer != null && mRemoteAttachFiles != null && mRemoteAttachFiles.length > 0){
						try {
							layoutAttach();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DocumentProcessActivity.this, "系统异常.", Toast.LENGTH_LONG).show();
						}
					}
					break;
				case Constants.ATTCH_DOWN_OVER:
					openAttch();
					break;
				// -1 comes from the catch in doBackGround, with the exception text in
				// EXCEPTION_MSG. reLogin runs first. The toast then depends on whether a network
				// is available, or whether the text contains Timeout.
				case -1:
					// Re-login
					reLogin();
					
					Bundle data = msg.getData();
					String msgData = (String) data.get("EXCEPTION_MSG");
					if(!Util.hasNetWork(DocumentProcessActivity.this)){
						ToastUtil.showToast(DocumentProcessActivity.this, "目前网络不可用,请检查网络或稍后重试！");
					}else if(msgData != null && msgData.contains("Timeout")){
						ToastUtil.showToast(DocumentProcessActivity.this, "网络连接异常，请检查网络或稍后重试！");
					}else{
						ToastUtil.showToast(DocumentProcessActivity.this, msgData);
					}
					break;
				/*
				 * Word文档布局完成
				 */
				case 200:
					try {
						layoutDocWord();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// start thread of getting word edit history doc and relevant doc
					if(backJobDocEditHostory != null){
						backJobDocEditHostory.start();
					}
					if(backJobRelevantDoc != null){
						backJobRelevantDoc.start();
					}
					break;
				
				/*
				 * 获取正文修订历史完成，显示修订历史
				 */
				case Constants.DOC_EDIT_HISTORY_OVER:
					if(mWordEditHistoryContainer != null && mRemoteWordEditHistoryFiles != null && mRemoteWordEditHistoryFiles.length > 0){
						try {
							layoutDocEditHistory();
						}catch (Exception e) {
							ToastUt.showShort("系统异常.");
						}
						
					}
					// 加载公文处理页面的其他组件
					if(backJobAttch != null){
						backJobAttch.start();
					}
					break;
				case Constants.DOC_RELEVANT_OVER:
					if(mRelevantUrlContainer != null && mRemoteDocRelevant != null && mRemoteDocRelevant.length > 0){
						try {
							layoutRelevant();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DocumentProcessActivity.this, "系统异常.", Toast.LENGTH_LONG).show();
						}
					}
					break;
				// Opens a downloaded revision the same way as the body, but with the DOC_EDIT tag
				// or flag 2, so a save is recorded as history.
				case Constants.DOC_EDIT_HISTORY_DOWN_OVER:
					if(wordEditHsitoryOpenUrl == null){
						ToastUt.showShort("附件文件损坏，请重新下载.");
						break;
					}
					if(!downloadUtil.getFlag()){
						LogUtil.d("tttttttt", "wordEditHsitoryOpenUrl"+wordEditHsitoryOpenUrl);
						if(new File(wordEditHsitoryOpenUrl).exists()){
							WriteLogUtil.writeBydate("---------  打开历史修订   ----------", this.getClass().getName());
							WriteLogUtil.writeBydate("打开历史修订url"+wordEditHsitoryOpenUrl, this.getClass().getName());
							try {
								if(Util.docOpenType()){//打开方式为云众打开
									if(documentType == 1){
										openUrlByyozhong(wordEditHsitoryOpenUrl,"1",2);
									}else {
										openUrlByyozhong(wordEditHsitoryOpenUrl,"0",2);
									}
								}else{
									if(documentType==1){
										openUrlByWPS(wordEditHsitoryOpenUrl,true, "Normal","DOC_EDIT");
									}else{
										openUrlByWPS(wordEditHsitoryOpenUrl,true, "ReadOnly","DOC_EDIT");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUt.showShort("打开文件"+wordEditHsitoryOpenUrl+"异常,请检查文件是否损坏");
							}
						}
					}
					break;
				//11111 批示图片上传数
				case 11111:
					
					// Each ImageThread2 sends 11111 when it finishes. When the finished count
					// equals imgSize, the page scrolls back to currentY. For example, three image
					// lines give imgSize 3, and the third message triggers the scroll.
					suImgSize++;
					if(imgSize==suImgSize){
						center_scroll.smoothScrollTo(0, currentY); 
					}
					
					break;
					
				/**
				 *  获取操作按钮数据后进行布局
				 */
				case Constants.OPERATORS_OVER:
					// Each entry's actionId selects one button, and the first matching branch
					// wins. Six branches require documentType 1. edocbanli is matched with
					// contains and the other ids with equals. Entries with a blank actionName are
					// skipped.
					if(mJsonOperators != null && mJsonOperators.length() > 0){
						for(int i = 0; i < mJsonOperators.length(); i++){
							try {
								JSONObject jsonObject = mJsonOperators.getJSONObject(i);
								if(!JsonUtils.isBlank(jsonObject, "actionName")){
									String actionName = "";
									String actionId = "";
									try{
										if(jsonObject.has("actionName")){
											actionName = jsonObject.getString("actionName");
										}
										if(jsonObject.has("actionId")){
											actionId = jsonObject.getString("actionId");
										}
									}catch (Exception e) {
										ToastUt.showShort("获取操作按钮异常.");
										e.printStackTrace();
									}
									// A type 2 document gets the transfer button but no approve or
									// send button from this list.
									if(actionId.contains("edocbanli") && documentType == 1){
										mApproveButton.setVisibility(View.VISIBLE);
									}else if(actionId.equals("edocLDsend") && documentType == 1){
										mSubmitButton.setVisibility(View.VISIBLE);
									}else if(actionId.equals("dcworkJiaQian") && (documentType == 1 || documentType == 2)){
										mTransferButton.setVisibility(View.VISIBLE);
										mTransferButtonText.setText(actionName);
									}else if(actionId.equals("btnOAJumpBack") && documentType == 1){
										mBackButton.setVisibility(View.VISIBLE);
									}else if(actionId.equals("btn_revoke") && documentType == 1){
										mRevokeButton.setVisibility(View.VISIBLE);
									}else if(actionId.equals("btn_back") && documentType == 1){
										mReturnButton.setVisibility(View.VISIBLE);
									}else if(actionId.equals("dcworkEditAudit") && documentType == 1){
										mDeleteOpinionButton.setVisibility(View.VISIBLE);
									}
									else if(actionId.equals("RelatedFiles") && isSourceMain){
										mXiangGuanButton.setVisibility(View.VISIBLE);
									}else{
										if(actionId.equals("edocCllection")){
											mColletionButton.setVisibility(View.VISIBLE);
										}else if(actionId.equals("btnOADShareRead")){
											mFenYueButton.setVisibility(View.VISIBLE);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				    break;
				// Result of hasOpinion.jsp. A true status sends at once through submitPishiImage.
				// A false status shows INFO_EXIT_BY_SUBMIT, which asks whether to send without an
				// annotation and, if confirmed, calls the same method.
				case Constants.RETURN_SUBMIT_OVER:
					LogUtil.d("DocumentProcessActivity333", "修改文件回调  RETURN_SUBMIT_OVER");
					 if(mJsonReject == null){
						 Toast.makeText(DocumentProcessActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
						 break;
					 }
					if(!JsonUtils.isBlank(mJsonReject,"status")) {
						boolean resultFlag = mJsonReject.getBoolean("status");
						if(resultFlag){
							WriteLogUtil.writeBydate("发送结果"+mJsonReject, this.getClass().getName());
							submitPishiImage(mAssignmentId);
						}else{
							showDialog(INFO_EXIT_BY_SUBMIT);
						}
						
					}else{
						Toast.makeText(DocumentProcessActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
					}
					break;
				case Constants.REJECT_OVER:
					 if(mJsonReject == null){
						 ToastUt.showShort("公文回退失败.");
						 break;
					 }
					 // Shows the server's result text. Unlike the recall or return cases, a
					 // rejection result does not close the screen.
					 if(!JsonUtils.isBlank(mJsonReject,"result")) {
						try{
							ToastUt.showShort(mJsonReject.getString("result"));
						} catch (Exception e) {
							 e.printStackTrace();
							 try{
								ToastUt.showShort(mJsonReject.getString("result")); 
							 }catch (JSONException e1) {
								e1.printStackTrace();
							 }
						}
					 }else{
						 ToastUt.showShort("公文回退失败,接口异常."); 
					 }
					 break;
				case Constants.READ_SUBIT_OVER:
					// A true status closes the screen after the reply result is shown. If reading
					// status throws a JSONException, the catch tries once more to show the result
					// text.
					try {
						if(mJsonReject == null){
							Toast.makeText(DocumentProcessActivity.this, "意见回复失败.", Toast.LENGTH_LONG).show();
							 break;
						 }
						 if(!JsonUtils.isBlank(mJsonReject,"result")) {
							Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
							if(mJsonReject.getBoolean("status")){
								finish();
							}
						 }else{
							 Toast.makeText(DocumentProcessActivity.this, "意见回复失败,网络异常.", Toast.LENGTH_LONG).show();
						 }
					} catch (JSONException e) {
						try {
							Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
						} catch (JSONException e2) {
						}
						e.printStackTrace();
					}
						
					break;
				case Constants.COLLETION_CANCEL_OVER://取消收藏
					if(mJsonCollCancel == null){
						ToastUt.showShort("取消收藏失败");
						 break;
					 }
					// finish() runs before the toast is built; the toast still appears, because
					// finish only schedules the close.
					if(!JsonUtils.isBlank(mJsonCollCancel,"result")){
						try {
							if(mJsonCollCancel.getBoolean("status")){
								finish();
							}
							Toast.makeText(DocumentProcessActivity.this, mJsonCollCancel.getString("result"), Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							ToastUt.showShort("取消收藏失败,接口异常.");
						}
					}else{
						ToastUt.showShort("取消收藏失败,接口异常");
					}
					break;	
				case Constants.COLLETION_ADD_OVER://收藏公文
					if(mJsonCollAdd == null){
						ToastUt.showShort("收藏公文失败.");
						 break;
					 }
					// optBoolean treats a missing status as false instead of throwing, so the
					// folder dialog simply does not open.
					if(!JsonUtils.isBlank(mJsonCollAdd,"result")){
						try {
							ToastUt.showShort(mJsonCollAdd.getString("result"));
							// 收藏成功后可选择收藏目录
							if (mJsonCollAdd.optBoolean("status")) {
								CollectDialog.actionStart(DocumentProcessActivity.this, mAssignmentId);
							}
						} catch (JSONException e) {
							ToastUt.showShort("收藏公文失败,接口异常.");
						}
					}else{
						ToastUt.showShort("收藏公文失败,接口异常.");
					}
					break;
				case Constants.ATTENTION_CANCEL_OVER://取消关注
					if(mJsonAttentionCancel == null){
						ToastUt.showShort("取消关注失败.");
						 break;
					 }
					if(!JsonUtils.isBlank(mJsonAttentionCancel,"result")){
						 try {
							if(mJsonAttentionCancel.getBoolean("status")){
								finish();
							}
							ToastUt.showShort(mJsonAttentionCancel.getString("result"));
						} catch (Exception e) {
							ToastUt.showShort("取消关注失败,接口异常.");
						}
					 }else{
						 ToastUt.showShort("取消关注失败,接口异常.");
					 }
					break;
				case Constants.RECALL_OVER://公文撤回
					if(mJsonRecall == null){
						ToastUt.showShort("公文撤回失败.");
						 break;
					 }
					// Recall closes the screen when status is true and toasts the server text
					// either way.
					if(!JsonUtils.isBlank(mJsonRecall,"result")){
						try {
							if(mJsonRecall.getBoolean("status")){
								finish();
							}
							Toast.makeText(DocumentProcessActivity.this, mJsonRecall.getString("result"), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							ToastUt.showShort("公文撤回失败,接口异常.");
						}
					}else{
						ToastUt.showShort("公文撤回失败,接口异常.");
					}
					break;
				/**
				 * 撤回不办
				 */
				case Constants.REVOKE_DOC_OVER:
					 // Same pattern as RETURN_DOC_OVER: toast the server result and close when
					 // status is true.
					 if(mJsonReject == null){
						 Toast.makeText(DocumentProcessActivity.this, "撤回不办失败!", Toast.LENGTH_LONG).show();
						 break;
					 }
					if(!JsonUtils.isBlank(mJsonReject,"result")){
						try {
							Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
							if(mJsonReject.getBoolean("status")){
								finish();
							}
						} catch (JSONException e) {
							try {
								Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
							} catch (JSONException e1) {
							}
							e.printStackTrace();
						}
					}else{
						Toast.makeText(DocumentProcessActivity.this, "撤回不办失败!", Toast.LENGTH_LONG).show();
					}
					break;
				/**
				 * 退回
				 */
				case Constants.RETURN_DOC_OVER:
					 if(mJsonReject == null){
						 Toast.makeText(DocumentProcessActivity.this, "退回失败!", Toast.LENGTH_LONG).show();
						 break;
					 }
					if(!JsonUtils.isBlank(mJsonReject,"result")){
						try {
							Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
							if(mJsonReject.getBoolean("status")){
								finish();
							}
						} catch (JSONException e) {
							try {
								Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
							} catch (JSONException e1) {
							}
							e.printStackTrace();
						}
					}else{
						Toast.makeText(DocumentProcessActivity.this, "退回失败!", Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

	};


	/**
	 * Handler for the upload step of submitPishiImage and for the refresh after it. Each message
	 * first hides mDefaultProgress. The error cases only show a toast, so after a failed upload
	 * the screen stays open for another try. Messages 1 and 2 reset edocporectflag and yzedocflag,
	 * and message 1 also rebuilds and starts the history job so new revisions appear.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mDefaultProgress != null){
				mDefaultProgress.hidden();
			}
			switch (msg.what) {
			case 1:// 正文上传处理
				edocporectflag=0;
				yzedocflag=0;
				UpdataEditHostoryDatas();
				if (backJobDocEditHostory != null)
					backJobDocEditHostory.start();
				break;
			case 2:// 正文上传处理
				edocporectflag=0;
				yzedocflag=0;
				Toast.makeText(DocumentProcessActivity.this, "正文信息上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case Constants.DOC_EDIT_HISTORY_OVER:// 获取正文编辑历史记录
				if (mWordEditHistoryContainer != null
						&& mRemoteWordEditHistoryFiles != null&& mRemoteWordEditHistoryFiles.length > 0) {
					try {
						layoutDocEditHistory();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(DocumentProcessActivity.this, "系统异常.", Toast.LENGTH_LONG).show();
					}
				}
				Toast.makeText(DocumentProcessActivity.this, "正文信息上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case WhatConstants.DocumentProcess_SUBMIT_INFO_ERROR:
				Toast.makeText(DocumentProcessActivity.this, "正文信息上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case WhatConstants.DocumentProcess_SUBMIT_HISTORY_ERROR:
				Toast.makeText(DocumentProcessActivity.this, "正文修订上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case WhatConstants.DocumentProcess_SUBMIT_ATTACH_ERROR:
				Toast.makeText(DocumentProcessActivity.this, "附件上传失败，请重试",Toast.LENGTH_LONG).show();
				break;
			case WhatConstants.DocumentProcess_INFO_REMOVE_ERROR:
				Toast.makeText(DocumentProcessActivity.this, "正文信息丢失,请重新下载修改保存!",Toast.LENGTH_LONG).show();
				break;
			case WhatConstants.DocumentProcess_ATTACH_REMOVE_ERROR:
				Toast.makeText(DocumentProcessActivity.this, "附件信息丢失,请重新下载修改保存!",Toast.LENGTH_LONG).show();
				break;
			case WhatConstants.DocumentProcess_HISTORY_REMOVE_ERROR:
				Toast.makeText(DocumentProcessActivity.this, "正文修订记录丢失,请重新下载修改保存!",Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			WriteLogUtil.writeBydate(
					"---------  进入公文详情   ----------",
					this.getClass().getName());
			mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			// The parent's toolbar contents are replaced by this screen's button layout, so the
			// toolbar buttons below are looked up inside mhsl.
			mOperatorToolBar.setVisibility(View.VISIBLE);
			//移除父类操作栏视图 载入公文详情操作栏视图
			HorizontalScrollView mhsl = (HorizontalScrollView) mOperatorToolBar.findViewById(R.id.operator_scroll_view);
			mhsl.removeAllViews();
			
			mhsl.addView(inflater.inflate(R.layout.operator_button_doc_longmen , null));
			

			mLogView = (ImageView) findViewById(R.id.log_image);
			Bundle extras = getIntent().getExtras();
			
			// The four lists start empty. getUpdateFile, later in this method, fills them from
			// DocDao rows whose files still exist.
			mHisSavePaths = new ArrayList<String>();
			mAttachSavePaths = new ArrayList<String>();
			mFileIdPaths = new ArrayList<String>();
			mAttachFileIdPaths = new ArrayList<String>();
			
			// DOCUMENT_TYPE decides the requests, the buttons and whether files open for editing
			// (type 1). Without the extra it stays 0, which pullDatas rejects with a toast.
			if (extras.containsKey("DOCUMENT_TYPE")) {
				documentType = extras.getInt("DOCUMENT_TYPE");
			}
			if (extras.containsKey("SOURCE_MAIN")) {
				isSourceMain = extras.getBoolean("SOURCE_MAIN");
			}
			LogUtil.d("DocumentProcessActivity", "documentType" + documentType);
			if (extras.containsKey("assignmentId")) {
				mAssignmentId = extras.getString("assignmentId");
			}
			// Types 4 to 8 send the process and record ids. Type 4 also sends the form definition
			// and data ids, which the read reply dialog passes on.
			if (documentType == 4 || documentType == 5 || documentType == 6
					|| documentType == 7 || documentType == 8) {
				mParams.mAssignmentId = extras.getString("assignmentId");
				mParams.mProcessId = extras.getString("PROCESS_ID");
				mParams.mID = extras.getString("ID");
				if (documentType == 4) {
					mParams.formId = extras.getString("FORM_DEF_ID");
					mParams.dataId = extras.getString("FORM_DATA_ID");
				}

			} else {
				mParams.mAssignmentId = mAssignmentId;
				
				// 设置公文类型
				if (documentType == 1) {
					mParams.mDocumentType = "1";
				} else if (documentType == 2) {
					mParams.mDocumentType = "2";
				} else if (documentType == 3) {
					mParams.mDocumentType = "3";
				}
			}

			// With no assignment id, the process id is used in its place, so folders and DocDao
			// rows still have a key.
			if (ComonUtil.isNullOrEmpty(mAssignmentId)) {
				mAssignmentId = mParams.mProcessId;
			}
			// The folders are rebuilt now that the assignment id is known. replace swaps a
			// $assignmentId token in the cache path for the id and changes nothing when the path
			// has no such token.
			WORD_PATH = userSetCachePath + "/word/";
			WORD_PATH = WORD_PATH.replace("$assignmentId", mAssignmentId);
			WORD_EDIT_HISTORY_PATH = userSetCachePath + "/word_eidt_history/";
			WORD_EDIT_HISTORY_PATH = WORD_EDIT_HISTORY_PATH.replace(
					"$assignmentId", mAssignmentId);

			// Here ATTACH_PATH gets a slash on both sides of attach.
			ATTACH_PATH = userSetCachePath + "/attach/";
			ATTACH_PATH = ATTACH_PATH.replace("$assignmentId", mAssignmentId);
			
			if(mAssignmentId == null){
				Toast.makeText(this, "未找到表单信息", 0).show();
				finish();
			}
			
			aHCS = new HttpClientService(getApplicationContext(),
					"DocumentProcessActivity");
			center_scroll = (ScrollView) findViewById(R.id.center_scroll);
			aCenterLy.removeAllViews();
			LinearLayout cView = (LinearLayout) inflater.inflate(R.layout.doc_info,
					null);
			mFormInfoTv = (LinearLayout) cView.findViewById(R.id.form_info);
			mRefreshWordBtn = (TextView) cView.findViewById(R.id.refresh_word_btn);
			mWordUrlContainerTitle = (TextView) cView.findViewById(R.id.word_url);
			mApproveButton = (LinearLayout) findViewById(R.id.approve_button);
			mWordUrlContainer = (LinearLayout) cView
					.findViewById(R.id.word_url_container);

			mWordEditHistoryContainerTitle = (TextView) cView
					.findViewById(R.id.word_edit_history_url);
			
			// For one configured server host, the body and history section titles are given
			// different wording.
			if(ServerIConst.HTTP_HOST.equals("203.0.113.10")){
				mWordUrlContainerTitle.setText("文稿信息栏");
				mWordEditHistoryContainerTitle.setText("文稿签批记录");
			}

			mWordEditHistoryContainer = (LinearLayout) cView
					.findViewById(R.id.word_edit_history_url_container);

			mAttachUrlContainerTitle = (TextView) cView
					.findViewById(R.id.attach_url);

			mAttachUrlContainer = (LinearLayout) cView
					.findViewById(R.id.attach_url_container);
			mRelevantUrlContainerTitle = (TextView) cView
					.findViewById(R.id.relevant_url);

			mRelevantUrlContainer = (LinearLayout) cView
					.findViewById(R.id.relevant_url_container);

			//取消
			LinearLayout cancelBtn = (LinearLayout) mhsl
					.findViewById(R.id.cacel_button);
			//取消 文本
			TextView cancelBtnText = (TextView) mhsl
					.findViewById(R.id.cacel_button_text);
			//流程跟踪
			LinearLayout traceBtn = (LinearLayout) mhsl
					.findViewById(R.id.trace_button);
			//流程跟踪 文本
			TextView traceBtnText = (TextView) mhsl
					.findViewById(R.id.trace_button_text);

			//撤销
			mRevokeButton = (LinearLayout) mhsl
					.findViewById(R.id.revoke_button);
			//撤销文本
			TextView revokeBtnText = (TextView) mhsl
					.findViewById(R.id.revoke_button_text);

			//回退
			mReturnButton = (LinearLayout) mhsl
					.findViewById(R.id.return_button);
			//回退文本
			TextView returnBtnText = (TextView) mhsl
					.findViewById(R.id.return_button_text);
			//收藏
			mColletionButton = (LinearLayout) mhsl.findViewById(R.id.colletion_button);
			
			//收藏
			TextView collectionButtonText = (TextView) mhsl.findViewById(R.id.colletion_button_text);
			//相关
			mXiangGuanButton = (LinearLayout) mhsl
				.findViewById(R.id.xiangguan_button);
			//删除意见
			mDeleteOpinionButton = (LinearLayout) mhsl
					.findViewById(R.id.delete_opinion_button);
			//删除意见  文本
			TextView deleteOpinionBtnText = (TextView) mhsl
					.findViewById(R.id.delete_opinion_button_text);
			//返回		
			mBackButton = (LinearLayout) mhsl
						.findViewById(R.id.back_button);
			
			//返回		
			TextView backtButtonText = (TextView) mhsl
							.findViewById(R.id.back_button_text);
			//已阅
			TextView approveButtonText = (TextView) mhsl
					.findViewById(R.id.approve_button_text);
			
			//隐藏
			mReadHideButton = (LinearLayout) mhsl
					.findViewById(R.id.readhide_button);
			//隐藏      文本
			TextView readHideBtnText = (TextView) mhsl
					.findViewById(R.id.readhide_button_text);
			//转发
			mTransferButton = (LinearLayout) mhsl
					.findViewById(R.id.transfer_button);
			//转发    文本
			mTransferButtonText = (TextView) mhsl
					.findViewById(R.id.transfer_button_text);
			
			//分阅
			mFenYueButton = (LinearLayout) mhsl
					.findViewById(R.id.fenyue_button);
			//分阅   文本
			TextView fenyueBtnText = (TextView) mhsl
					.findViewById(R.id.fenyue_button_text);
			
			//收回
			LinearLayout backBtn = (LinearLayout) mhsl
					.findViewById(R.id.recall_button);
			
			TextView recallBtnText = (TextView) mhsl
					.findViewById(R.id.recall_button_text);
			//发送
			mSubmitButton = (LinearLayout) mhsl
					.findViewById(R.id.submit_button);
			//发送  文本
			TextView submitBtnText = (TextView) mhsl
					.findViewById(R.id.submit_button_text);
			mRevokeButton.setOnClickListener(this);
			mReturnButton.setOnClickListener(this);
			mXiangGuanButton.setOnClickListener(this);
			
			// Phone layouts use 15sp toolbar text; pad layouts keep the sizes from the layout
			// file.
			if (!ModuleConfig.isPadSystem()) 
			{
				collectionButtonText.setTextSize(15);
				returnBtnText.setTextSize(15);
				revokeBtnText.setTextSize(15);
				cancelBtnText.setTextSize(15);
				traceBtnText.setTextSize(15);
				backtButtonText.setTextSize(15);
				deleteOpinionBtnText.setTextSize(15);
				approveButtonText.setTextSize(15);
				readHideBtnText.setTextSize(15);
				mTransferButtonText.setTextSize(15);
				fenyueBtnText.setTextSize(15);
				recallBtnText.setTextSize(15);
				submitBtnText.setTextSize(15);
			}
			//默认隐藏
			mDeleteOpinionButton.setVisibility(View.GONE);
			mApproveButton.setVisibility(View.GONE);
			mReadHideButton.setVisibility(View.GONE);
			mTransferButton.setVisibility(View.GONE);
			mFenYueButton.setVisibility(View.GONE);
			mSubmitButton.setVisibility(View.GONE);
			mBackButton.setVisibility(View.GONE);
			mFenYueButton.setOnClickListener(this);
			backBtn.setOnClickListener(this);
			mSubmitButton.setOnClickListener(this);
			
			
			ViewGroup.LayoutParams cparams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			aCenterLy.addView(cView, cparams);

			mLogView.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);
			traceBtn.setOnClickListener(this);
			// Types 1 to 3 can be collected. Type 1 also gets the approval screen and opinion
			// deletion, and type 2 from the main source gets the recall button.
			if (documentType == 1 || documentType == 2 || documentType == 3) {
				// 如果不能添加收藏，则不显示收藏按钮
				try {
					// A COLLETION_NUMBER of -1 keeps the button hidden. If the value is missing or
					// not an Integer, the cast throws, and the catch skips both showing the button
					// and setting its listener.
					if(((Integer)GlobalVar.getInstance().get("COLLETION_NUMBER")).intValue()!=-1)	{
						mColletionButton.setVisibility(View.VISIBLE);
					}
					mColletionButton.setOnClickListener(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (documentType == 1) {
					mApproveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							// checkData blocks the approval screen while a required opinion row is
							// empty. Otherwise the saved body path, image, history and attachment
							// paths and their file ids go to ApproveActivity in the bundle.
							LogUtil.e("DocumentProcessActivity", "checkData "+checkData());
							if(checkData()==false){
								return;
							}
							Intent myIntent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("ASSIGNMENT_ID", mAssignmentId);
							bundle.putString("SUBMIT_TYPE", "send");
							bundle.putString("docSavePath", mDocSavePath);
							bundle.putString("IMG_PATH", imgPath);
							bundle.putString("IMG_ID", imgId);
							bundle.putStringArrayList("hisSavePaths", mHisSavePaths);
							bundle.putStringArrayList("attachSavePaths", mAttachSavePaths);
							
							bundle.putStringArrayList("fileIdPaths", mFileIdPaths);
							bundle.putStringArrayList("attachfileIdPaths", mAttachFileIdPaths);
							
							bundle.putBoolean("has_eben_image", hasEbenImage);
							myIntent.putExtras(bundle);
							myIntent.setClass(DocumentProcessActivity.this,
									ApproveActivity.class);
							// If the approval screen returns with action APPROVE_SUCCESS,
							// onActivityResult closes this screen.
							startActivityForResult(myIntent, Constants.APPROVE_REQUEST_CODE);
						}});
					mDeleteOpinionButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							startActivityForResult(OpinionDeleteActivity.getIntent(DocumentProcessActivity.this, mAssignmentId), Constants.OPINIONDELETE_REQUEST_CODE);
						}
					});
				} else if (documentType == 2 && isSourceMain) {
					//收回按钮
					backBtn.setVisibility(View.VISIBLE);
				}
			} else if (documentType == 4 || documentType == 5) {
				// Types 4 and 5 are read items: the trace button is hidden, and the approve button
				// is relabelled 已阅 and opens the reply dialog.
				traceBtnText.setText("已阅记录");
				traceBtn.setVisibility(View.GONE);
				approveButtonText.setText("已  阅");
				if (documentType == 4) {
					mApproveButton.setVisibility(View.VISIBLE);
					// The hide button sends the read reply with an empty opinion and with the
					// ishide flag that layoutForm set.
					mReadHideButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							com.sysafen.anywher.beans.Params params = new com.sysafen.anywher.beans.Params();
							// The read reply endpoint receives the record ID in the assignment
							// field.
							params.mAssignmentId = mParams.mID;
							params.mOpinion = "";
							params.ishide = mParams.ishide;

							Object[] thread2Information = {
									ServerIConst.getConnectUrl()
											+ "/jsp/dcwork/mobile/daiyue/submitDaiyueHF.jsp",
											7, params };
							mReadSubmitJob = new BackGroundThread(
									thread2Information,
									DocumentProcessActivity.this, theHandler);
							mDefaultProgress = new DefaultProgress(DocumentProcessActivity.this,
									"正在提交,请稍候...");
							if (null != mReadSubmitJob) {
								mReadSubmitJob.start();
							}
							if (null != mDefaultProgress) {
								mDefaultProgress.show();
							}
						}
					});
				}

				mApproveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						DocumentProcessActivity.this
						.showDialog(INPUT_OPINION_DIALOG);
					}
				});
			} else if (documentType == 6) {
				// 保持默认按钮状态
			} else if (documentType == 7) {
				// Type 7 turns the approve button into cancel collection, which sends request 11
				// with the shared mParams.
				traceBtn.setVisibility(View.GONE);
				approveButtonText.setText("取消收藏");
				mApproveButton.setVisibility(View.VISIBLE);
				mApproveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {

						Object[] thread2Information = {
								ServerIConst.getConnectUrl()
										+ "/jsp/dcwork/mobile/mobileColl/delEdocColl.jsp",
										11,
								 mParams };
						backJobCollCancel = new BackGroundThread(thread2Information,
								DocumentProcessActivity.this, theHandler);
						mDefaultProgress = new DefaultProgress(DocumentProcessActivity.this, "正在取消收藏...");
						mDefaultProgress.show();
						if (null != backJobCollCancel) {
							backJobCollCancel.start();
						}
						
					}
				});
			} else if(documentType == 8){
				// Type 8 turns the approve button into cancel following, which sends request 13.
				traceBtn.setVisibility(View.GONE);
				approveButtonText.setText("取消关注");
				mApproveButton.setVisibility(View.VISIBLE);
				mApproveButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Object[] thread2Information = {
								ServerIConst.getConnectUrl()
										+ "/jsp/dcwork/mobile/edocQuery/unfollowLeaderList.jsp",
										13,
								 mParams };
						backJobCollCancel = new BackGroundThread(thread2Information,
								DocumentProcessActivity.this, theHandler);
						mDefaultProgress = new DefaultProgress(DocumentProcessActivity.this, "正在取消关注...");
						mDefaultProgress.show();
						if (null != backJobCollCancel) {
							backJobCollCancel.start();
						}
						
						
					}
				});
			}
			else {
				mApproveButton.setVisibility(View.GONE);
				mBackButton.setVisibility(View.GONE);
			}

			mBackButton.setOnClickListener(this);
			mTransferButton.setOnClickListener(this);
			// pullDatas only builds the jobs. Starting backJobBiaoDan here begins the chain that
			// theHandler continues.
			pullDatas();
			if (null != backJobBiaoDan) {
				backJobBiaoDan.start();
			}
			// The operators request (6) is built for every type but started here only for types 1
			// and 2.
			Object[] thread2Information = { ServerIConst.getConnectUrl()
					+ "/jsp/dcwork/mobile/edoc/queryEdocButton.jsp",
					6,
					mParams };
			backJobOperators = new BackGroundThread(thread2Information,
					DocumentProcessActivity.this, theHandler);
			if(documentType == 1 || documentType == 2){
				backJobOperators.start();
			}
			mDefaultProgress.show();

			aWellcome.setText("公文阅读");

			// A non-empty image path saved under the assignment id means a handwritten annotation
			// was kept from an earlier visit.
			String tempPath = (String)SharedPreferencesUtils.getParam(mAssignmentId, "");
			if(!TextUtils.isEmpty(tempPath)){
				hasEbenImage = true;
				imgPath = tempPath;
			}
		
			
			getUpdateFile();
			
			
			try{
				// The user name is read once from the login record. If reading fails, the catch
				// leaves it empty.
				LoginDao loginDao = new LoginDao(getApplicationContext());
				LoginInfoBean info= loginDao.getLoginInfo();
				if(info!=null&&info.getmUserInfo()!=null){
			    username=info.getmUserInfo().getUserShowName().replace("同志","");
				}else{
					username="";
				}
				loginDao.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registered outside the try, so the receiver is in place even if part of the setup threw.
		RegisterReceiver();
	}

	@Override
	public void onBackPressed() {
		// Clears the download flag, then ret saves the file records and closes the screen.
		downloadUtil.setFlag(false);
		ret();
	}

	/**
	 * 把文档信息保存到本地数据库后关闭页面
	 */

	public void ret() {
		// Deletes the DocDao rows for this assignment and rewrites them from the in-memory lists,
		// skipping paths whose files are gone. The table then matches the files that exist on disk
		// when the screen closes.
		try {
			DocDao docDao = new DocDao(getApplicationContext());
			docDao.delete(mAssignmentId);
			if (mDocSavePath != null && new File(mDocSavePath).exists()) {
				Doc item = new Doc();
				item.setAssignId(mAssignmentId);
				item.setPath(mDocSavePath);
				item.setType("DOC");
				docDao.insert(item);
				LogUtil.d("DocumentProcessActivity", "ret insert doc");
				LogUtil.d("DocumentProcessActivity", "ret insert mDocSavePath" + mDocSavePath);
			}
			
			// mHisSavePaths and mFileIdPaths are read by the same index, so both lists must stay
			// the same length.
			if (mHisSavePaths != null && mHisSavePaths.size() > 0) {
				for (int i = 0; i < mHisSavePaths.size(); i++) {
					if(mHisSavePaths.get(i)!=null&&new File(mHisSavePaths.get(i)).exists()){
						Doc item = new Doc();
						item.setAssignId(mAssignmentId);
						item.setPath(mHisSavePaths.get(i));
						item.fileId=mFileIdPaths.get(i);
						item.setType("HISTORY");
						docDao.insert(item);
					}
				}
				
			}
			LogUtil.d("DocumentProcessActivity", "in ret mAttachSavePaths" + mAttachSavePaths);
			LogUtil.d("DocumentProcessActivity", "in ret mAttachFileIdPaths" + mAttachFileIdPaths);
			if (mAttachSavePaths != null && mAttachSavePaths.size() > 0) {
				
				for (int i = 0; i < mAttachSavePaths.size(); i++) {
					if(mAttachSavePaths.get(i)!=null&&new File(mAttachSavePaths.get(i)).exists()){
						Doc item = new Doc();
						item.setAssignId(mAssignmentId);
						item.setPath(mAttachSavePaths.get(i));
						item.fileId=mAttachFileIdPaths.get(i);
						item.setType("ATTACH");
						docDao.insert(item);
					}
				}
			}
			
			docDao.close();
			// Only type 1 documents keep an annotation image preference.
			if(hasEbenImage&&documentType==1){
				if(imgPath!=null){
				     DocProcessUtil.saveEbenImagePreference(mAssignmentId,imgPath);
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		finish();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_image:
			ret();
			break;
		case R.id.transfer_button: // 转办
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("ASSIGNMENT_ID", mAssignmentId);
			intent.putExtras(bundle);
			intent.setClass(DocumentProcessActivity.this,
					TransferDocActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.submit_button: // 提交
		{
			WriteLogUtil.writeBydate("---------  点击发送   ----------", getClass()
					.getName());
			// Request 16 only asks whether an opinion exists. The document itself is sent later,
			// in RETURN_SUBMIT_OVER.
			Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/hasOpinion.jsp", 16, mParams };
			backJobReject = new BackGroundThread(params, this, theHandler);
			backJobReject.start();
			break;
		}
		case R.id.recall_button:// 已送呈文件撤回
		{
			// Recall of a sent document is request 10; its result is handled in RECALL_OVER.
			Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/yiBan/submitYiBanrevoke.jsp", 10,
					mParams };
			backJobReject = new BackGroundThread(params, this, theHandler);
			mDefaultProgress = new DefaultProgress(this, "正在撤回处理...");
			mDefaultProgress.show();
			if (backJobReject != null) {
				backJobReject.start();
			}
		}
			break;
		case R.id.colletion_button: // 待办公文收藏
		{
			Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/mobileColl/addEdocColl.jsp", 12, mParams };
			backJobCollDoc = new BackGroundThread(params, this, theHandler);
			mDefaultProgress = new DefaultProgress(this, "正在收藏...");
			mDefaultProgress.show();
			if (backJobCollDoc != null) {
				backJobCollDoc.start();
			}
			break;
		}
		case R.id.return_button: // 退回
		{
			showDialog(RETURN_DIALOG);
			break;
		}
		case R.id.revoke_button: // 撤销
			showDialog(REVOKE_DIALOG);
			break;
		case R.id.cacel_button: // 取消
			ret();
			break;
		case R.id.back_button: // 回退
		{
			// Rejection is request 5; REJECT_OVER shows its result.
			Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/daibanEdocReject.jsp", 5, mParams };
			backJobReject = new BackGroundThread(params, this, theHandler);
			mDefaultProgress = new DefaultProgress(this, "正在回退处理...");
			mDefaultProgress.show();
			if (backJobReject != null) {
				backJobReject.start();
			}
			break;
		}
		case R.id.trace_button: // 流转追踪
			FlowTraceActivity.startActivity(v.getContext(), mAssignmentId);
			break;
		case R.id.fenyue_button:
			FenYueActivity.startActivity(v.getContext(), mAssignmentId);
			break;
		case R.id.xiangguan_button: // 相关公文
			startActivity(XiangguanActivity.getIntent(this, mAssignmentId));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keeps the soft keyboard hidden when returning from another screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			// Results from openUrlByyozhong. Only a type 1 document returning OpReturn Submit is
			// recorded, and yzedocflag tells whether the saved file is the body, a revision or an
			// attachment.
			if (requestCode == WhatConstants.DocumentProcess_OPEN_YONGZHONG) {
				if (resultCode == RESULT_OK
						&& this.documentType == 1) {
					Bundle b = data.getExtras();
					String mOpreturn = b.getString("OpReturn");
					if (yzedocflag == 1 && mOpreturn.equals("Submit")) {
						mDocSavePath = wordOpenUrl;
						DBUtil
								.saveDoc(DocumentProcessActivity.this, "DOC",
										mAssignmentId, mDocSavePath);

					} else if (yzedocflag == 2 && mOpreturn.equals("Submit")) {
						// A history path is added once; it is written to DocDao at the same time.
						if (!mHisSavePaths.contains(wordEditHsitoryOpenUrl)) {
							mHisSavePaths.add(wordEditHsitoryOpenUrl);
							DBUtil.saveDoc(DocumentProcessActivity.this,
									"HISTORY", mAssignmentId,
									wordEditHsitoryOpenUrl);
						}
					} else if (yzedocflag == 3 && mOpreturn.equals("Submit")) {
						// An attachment path is added once, together with the fileId of the
						// attachment chosen last (mSelectAttachPos) at the same index.
						if (!mAttachSavePaths.contains(attachOpenUrl)) {
							mAttachSavePaths.add(attachOpenUrl);
							mAttachFileIdPaths
									.add(mRemoteAttachFiles[mSelectAttachPos].fileId);
							DBUtil.saveDoc(DocumentProcessActivity.this,
									"ATTACH", mAssignmentId, attachOpenUrl);
						}

					}

				}
			} else {
				switch (resultCode) {
				// Any other request returning RESULT_OK reloads the form, and the operators for
				// type 1, unless its action is APPROVE_SUCCESS, which closes the screen.
				case RESULT_OK: {
					if (data != null && data.getAction() != null) {
						if (data.getAction().equals("APPROVE_SUCCESS")) {
							finish();
							return;
						}
					}
					if (backJobBiaoDan != null) {
						backJobBiaoDan.start();
					}
					if (documentType == 1) {
						backJobOperators.start();
					}
					mDefaultProgress.show();
				}
					break;
				case 101:
					break;
				default: {
					// 分发单人请求返回后移除对应行的提示图标
					if (requestCode == Constants.EBENEDITOR_REQUEST_CODE) {
						LinearLayout mLayout = (LinearLayout) mFormInfoTv
								.findViewWithTag(mAssignmentId + "_" + mClickRow);
						if (mLayout != null) {
							ImageView tipImage = (ImageView) mLayout
									.findViewWithTag("ebenimage_" + mClickRow);
							if (tipImage != null) {
								mLayout.removeView(tipImage);
							}
						}
					}
				}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog ids for showDialog; onCreateDialog builds the dialog that matches each id.
	 */
	private static final int INPUT_OPINION_DIALOG = 1;

	private static final int RETURN_DIALOG = 4;
	private static final int REVOKE_DIALOG = 5;

	private static final int INFO_EXIT_BY_SAVE = 3;

	private static final int INFO_EXIT_BY_SUBMIT = 2;

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		// The platform creates a managed dialog once per id and reuses it afterwards, so an
		// EditText inside keeps its text between shows.
		Dialog d = null;
		LayoutInflater inflater = null;
		AlertDialog.Builder builder = null;
		View layout = null;
		switch (id) {
		case INPUT_OPINION_DIALOG: {
			inflater = LayoutInflater.from(getApplicationContext());
			builder = new AlertDialog.Builder(this);
			layout = inflater.inflate(R.layout.read_suggest_layout, null);
			final EditText et = (EditText) layout.findViewById(R.id.read_suggest);
			et.setText("已阅。");
			DialogInterface.OnClickListener oc1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					com.sysafen.anywher.beans.Params p = new com.sysafen.anywher.beans.Params();
					p.mAssignmentId = mParams.mID;
					p.formId=mParams.formId;
					p.dataId=mParams.dataId;
					// The reply opinion is URL-encoded as UTF-8 here; the return and revoke
					// dialogs put their text into mParams unencoded.
					try {
						p.mOpinion = URLEncoder.encode(
								et.getText() == null ? "" : et
										.getText().toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						p.mOpinion = "";
					}

					// Read reply, request 7; READ_SUBIT_OVER closes the screen on success.
					Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/daiyue/submitDaiyueHF.jsp", 7, p };
					mReadSubmitJob = new BackGroundThread(params, DocumentProcessActivity.this,
							theHandler);
					mDefaultProgress = new DefaultProgress(DocumentProcessActivity.this,
							"正在提交,请稍候...");
					if (mReadSubmitJob != null) {
						mReadSubmitJob.start();
					}
					if (mDefaultProgress != null) {
						mDefaultProgress.show();
					}
				}

			};
			DialogInterface.OnClickListener ocdismiss = new DialogInterface.OnClickListener() {
				// 关闭对话框时什么都不做
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			d = builder.setTitle("意见回复").setView(layout).setPositiveButton("确认",
					oc1).setNeutralButton("取消", ocdismiss).create();
			break;
		}
		case RETURN_DIALOG: {
			inflater = LayoutInflater.from(getApplicationContext());
			builder = new AlertDialog.Builder(this);
			layout = inflater.inflate(R.layout.read_suggest_request_layout,
					null);
			final EditText et = (EditText) layout.findViewById(R.id.read_suggest);
			et.setHint("请输入意见");
			TextView infoSureTextView = (TextView) layout
					.findViewById(R.id.info_sure_textview);
			infoSureTextView.setText("是否确认退回该文?");
			DialogInterface.OnClickListener oc1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					// The opinion is stored in the shared mParams, so later requests built from
					// mParams carry it as well.
					mParams.mOpinion = et.getText().toString();
					Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/submitEdocBack.jsp",15, mParams };
					backJobReject = new BackGroundThread(params, DocumentProcessActivity.this,
							theHandler);
					mDefaultProgress = new DefaultProgress(DocumentProcessActivity.this,
							"正在退回,请稍后...");
					mDefaultProgress.show();
					if (backJobReject != null) {
						backJobReject.start();
					}
				}

			};
			DialogInterface.OnClickListener ocdismiss = new DialogInterface.OnClickListener() {
				// 关闭对话框时什么都不做
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			d = builder.setTitle("提示").setView(layout).setPositiveButton("确认",
					oc1).setNeutralButton("取消", ocdismiss).create();
			break;
		}
		case REVOKE_DIALOG: {
			inflater = LayoutInflater.from(getApplicationContext());
			builder = new AlertDialog.Builder(this);
			layout = inflater.inflate(R.layout.read_suggest_request_layout,
					null);
			final EditText et = (EditText) layout.findViewById(R.id.read_suggest);
			et.setHint("请输入意见");
			TextView infoSureTextView = (TextView) layout
					.findViewById(R.id.info_sure_textview);
			infoSureTextView.setText("是否确认撤销该文?");
			DialogInterface.OnClickListener oc1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					mParams.mOpinion = et.getText().toString();
					Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/submitEdocRevoke.jsp", 14, mParams };
					backJobReject = new BackGroundThread(params, DocumentProcessActivity.this,
							theHandler);
					mDefaultProgress = new DefaultProgress(DocumentProcessActivity.this,
							"正在撤销不办,请稍后...");
					mDefaultProgress.show();
					if (backJobReject != null) {
						backJobReject.start();
					}
				}

			};
			DialogInterface.OnClickListener ocdismiss = new DialogInterface.OnClickListener() {
				// 关闭对话框时什么都不做
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			d = builder.setTitle("提示").setView(layout).setPositiveButton("确认",
					oc1).setNeutralButton("取消", ocdismiss).create();
			break;
		}
		case INFO_EXIT_BY_SUBMIT: {
			inflater = LayoutInflater.from(getApplicationContext());
			builder = new AlertDialog.Builder(this);
			layout = inflater.inflate(R.layout.info_sure_layout, null);
			TextView textView = (TextView) layout
					.findViewById(R.id.info_sure_textview);
			textView.setText("\n    您尚未批示,是否发送?\n");
			DialogInterface.OnClickListener oc1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Confirming sends the document without an annotation.
					submitPishiImage(mAssignmentId);
				}

			};
			DialogInterface.OnClickListener ocdismiss = new DialogInterface.OnClickListener() {
				// 关闭对话框时什么都不做
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			d = builder.setTitle("提示").setView(layout).setPositiveButton("确认",
					oc1).setNeutralButton("取消", ocdismiss).create();
			break;
		}
		case INFO_EXIT_BY_SAVE: {
			inflater = LayoutInflater.from(getApplicationContext());
			builder = new AlertDialog.Builder(this);
			layout = inflater.inflate(R.layout.info_sure_layout, null);
			TextView textView = (TextView) layout
					.findViewById(R.id.info_sure_textview);
			textView.setText("\n    是否保存意见\n");
			DialogInterface.OnClickListener oc2 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Both buttons of this dialog close the screen; neither one saves anything
					// here.
					finish();
				}
			};
			DialogInterface.OnClickListener ocdismiss2 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			d = builder.setTitle("提示").setView(layout)
					.setPositiveButton("保存", oc2).setNeutralButton("关闭",
							ocdismiss2).create();
			break;
		}
		default:
			break;
		}
		return d;
	}

	@Override
	public void onResume() {
		super.onResume();
		// currentY is read before anything reloads, so the page can return to this position later.
		currentY = center_scroll.getScrollY();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getUpdateFile();
	}

	// 获取更新后的文件路径
	public void getUpdateFile() {
		// Loads saved paths from DocDao only where memory has none. The body is loaded when
		// mDocSavePath has fewer than five characters after trimming. The history and attachment
		// lists are loaded when they are empty. For example, after a restart the lists are empty,
		// so the rows written by ret are read back.
		if(mDocSavePath!=null&&mDocSavePath.trim().length()>=5){
		}else{
			List<Doc>docs=DBUtil.getDocList(this, mAssignmentId, "DOC");
			LogUtil.d("DocumentProcessActivity", "docs"+docs);
			if(docs.size()>0){
				// The first DOC row is used.
				String savePath=docs.get(0).getPath();
				if(savePath!=null){
					mDocSavePath = savePath;
				}
			}
		}
		if(this.mHisSavePaths==null||mHisSavePaths.size()==0){
			
			
			List<Doc>docs=DBUtil.getDocList(this, mAssignmentId, "HISTORY");
			if(docs.size()>0){
				for(int i=0;i<docs.size();i++){
					String savePath=docs.get(i).getPath();
					String fileId=docs.get(i).fileId;
					if(savePath!=null&&!mHisSavePaths.contains(savePath)){
						// Paths whose file no longer exists on the device are skipped together
						// with their file ids, so both lists stay index-aligned.
						if(new File(savePath).exists()){
							mHisSavePaths.add(savePath);
							mFileIdPaths.add(fileId);
						}
					}
					
				}
			}
		}
		if(mAttachSavePaths==null||mAttachSavePaths.size()==0){
			
			List<Doc>docs=DBUtil.getDocList(this, mAssignmentId, "ATTACH");
			if(docs.size()>0){
				for(int i=0;i<docs.size();i++){
					LogUtil.d("DocumentProcessActivity", "getUpdateFile"+docs.get(i));
					String savePath=docs.get(i).getPath();
					String fileId=docs.get(i).fileId;
					if(savePath!=null&&!mAttachSavePaths.contains(savePath)){
						// As with history, an attachment whose file is gone is skipped together
						// with its id, keeping both lists aligned.
						if(new File(savePath).exists()){
							mAttachSavePaths.add(savePath);
							mAttachFileIdPaths.add(fileId);
						}
					}
					
				}
			}
		}
	}

	@Override
	public void onStop() {
		// Stops eight background jobs. The history, related-document, collection and cancel jobs
		// are left as they are.
		super.onStop();
		if (backJobBiaoDan != null) {
			backJobBiaoDan.stop();
		}
		if (backJobDoc != null) {
			backJobDoc.stop();
		}
		if (backJobAttch != null) {
			backJobAttch.stop();
		}
		if (backJobDocDown != null) {
			backJobDocDown.stop();
		}
		if (backJobAttchDown != null) {
			backJobAttchDown.stop();
		}
		if (backJobReject != null) {
			backJobReject.stop();
		}
		if (backJobOperators != null) {
			backJobOperators.stop();
		}
		if (mReadSubmitJob != null) {
			mReadSubmitJob.stop();
		}
	}

    /**
     * Builds the request jobs for the current documentType but does not start them. Slot 1 of each
     * array is the request number doBackGround switches on: 0 form, 1 body, 2 attachments, 8
     * revision history, 101 related documents. Types 1 to 3 share the edoc endpoints. Types 4, 5,
     * 7 and 8 use the daiyue endpoints plus related documents, and type 6 uses the daiyue
     * endpoints without them.
     */
    private void pullDatas() {
        try {
            if (documentType == 1) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);

                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            } else if (documentType == 2) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            } else if (documentType == 3) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            }  else if (documentType == 6) {
            	// Type 6 builds no related-document job, so backJobRelevantDoc stays null and
            	// message 200 skips it.
            	Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueBD.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueZW2.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueFJ2.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/querydaiyueSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);

            }	else if (documentType == 4|| documentType == 5||documentType == 7||documentType == 8) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueBD.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueZW2.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueFJ2.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/querydaiyueSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            }else {
                // Unknown types get no jobs, so nothing loads and the spinner is hidden here.
                Toast.makeText(this, "无效的公文类型[" + documentType + "]", Toast.LENGTH_LONG).show();
                if (this.mDefaultProgress != null) {
                    this.mDefaultProgress.hidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler for a form row's opinion button. It records the row, its image path and its
     * field id, then opens the editor with the row's current opinion.
     */
    public class ImgClickListener implements View.OnClickListener {

        private int rowIndex;
        private RowBean mRowBean;
        private String imgShowId;

        public ImgClickListener(int itemIndex, RowBean mRowBean) {
            this.rowIndex = itemIndex;
            this.mRowBean = mRowBean;
            imgShowId = mRowBean.IMGSHOWID;
        }


        @Override
        public void onClick(View v) {
            // Same per-assignment, per-row path that getTableViewForForm checks for an existing
            // annotation. That check has a doubled slash, which java.io.File collapses, so both
            // name the same file.
            imgPathTmp = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/" + mAssignmentId + "/" + rowIndex;
            mClickRow = rowIndex;
            if (imgShowId == null) {
                imgIdTmp = "";
            } else {
                imgIdTmp = imgShowId;
            }

            acionToEbenEditActivity(mRowBean.opinion);

        }
    }

    /**
     * Returns false and shows a toast when a required row has no value. isRequired is a
     * comma-separated list of field ids. For a row whose IMGSHOWID matches, SHOWNAME split on |
     * gives the label at index 0 and the value at index 1, and missing parts become empty strings.
     * Example: SHOWNAME 领导意见| splits into one part because split drops trailing empty strings, so
     * the value is empty and the toast reads 领导意见不能为空！
     */
    public boolean checkData() {
        if (ValidateUtil.isNotEmpty(mAFormJsonDto) && ValidateUtil.isNotEmpty(mAFormJsonDto.isRequired)) {
            String isRequires[] = mAFormJsonDto.isRequired.split(",");
            LogUtil.e("DocumentProcessActivity", "mAFormJsonDto " + mAFormJsonDto);
            LogUtil.e("DocumentProcessActivity", "mRowBeanList size " + mRowBeanList.size());
            for (String s : isRequires) {
                LogUtil.e("DocumentProcessActivity", "s " + s);
                for (RowBean rowBean : mRowBeanList) {
                    if (s.equals(rowBean.IMGSHOWID)) {
                        int len = rowBean.COLSPAN_VALUE.split(",").length;
                        String[] nameStr = new String[len];
                        for (int colIndex = 0; colIndex < len; colIndex++) {
                            try {
                                nameStr[colIndex] = rowBean.SHOWNAME.split("\\|")[colIndex];
                            } catch (ArrayIndexOutOfBoundsException exception) {
                                nameStr[colIndex] = "";
                            }
                        }
                        LogUtil.e("DocumentProcessActivity", "names[1] " + nameStr[1]);
                        boolean empty = ValidateUtil.isEmpty(nameStr[1]);
                        if (empty) {
                            ToastUt.showShort(nameStr[0] +"不能为空！");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

	/**
     * 将从服务器上取下的公文表单的值显示到表单中
     *
     */
    private void layoutForm() throws Exception {
        try {
            if (this.mFormJson != null) {

                // The static row list is cleared and then replaced by the parsed rows, so
                // checkData sees the latest form.
                mRowBeanList.clear();
                mAFormJsonDto = new Gson().fromJson(mFormJson, FormJsonDto.class);
                mRowBeanList = mAFormJsonDto.result;

                //**************检查是否显示了阅读并隐藏的信息********************
                if (mAFormJsonDto.ishide && documentType == 4) {
                    mParams.ishide = true;
                    mReadHideButton.setVisibility(View.VISIBLE);
                }

                if ((mRowBeanList != null) && (mRowBeanList.size() > 0)) {
                    mFormInfoTv.removeAllViews();
                    mFormInfoTv.addView(getTableViewForForm(mRowBeanList));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将每一个表单信息 转化为一个list view用于显示
     */
    public View getTableViewForForm(List<RowBean> rowBeans) {
        // 一个垂直方向的线性布局容器，用来装载整个表单内容
        LinearLayout layout = new LinearLayout(this);
        try {
            // The counters restart because the form is rebuilt after each reload; ImageThread2
            // messages are compared against the new total.
            imgSize = 0;
            suImgSize = 0;
            layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            layout.setPadding(ViewMesureUtils.dip2px(this, 5), ViewMesureUtils.dip2px(this, 2.5f),
                    ViewMesureUtils.dip2px(this, 5), ViewMesureUtils.dip2px(this, 2.5f));
            layout.setOrientation(LinearLayout.VERTICAL);
            Resources res = getResources();

            // Rows are sorted by RowBean's own ordering before layout.
            Collections.sort(rowBeans);// 将RowBeanList重新排序
            // 设置表单的宽度 即用屏幕的宽度减去左右侧的宽度
            int formWith = DeviceUtil.getScreenWidth(this) - ViewMesureUtils.dip2px(this, 5 * 2);
            LayoutInflater inflater = LayoutInflater.from(this);
            flag = false;
            // colspanCount is the largest number of comma parts in any row's COLSPAN_VALUE, and
            // every row gets that many cells. Example: rows with 2,3 and 1,1,2,2 give four
            // columns. Shorter rows pad missing widths with 0 and missing names with a space.
            int colspanCount = 0; //表明 按照几列显示
            for (int rowCount = 0; rowCount < rowBeans.size(); rowCount++) {
                RowBean rowBean = rowBeans.get(rowCount);
                if (rowBean.COLSPAN_VALUE != null) {
                    int len = rowBean.COLSPAN_VALUE.split(",").length;
                    if (len > colspanCount) {
                        colspanCount = len;
                    }
                }
            }
            for (int rowCount = 0; rowCount < rowBeans.size(); rowCount++) {
                RowBean rowBean = rowBeans.get(rowCount);
                if (rowBean == null) {
                    continue;
                }
                String[] width = new String[colspanCount];
                for (int i = 0; i < colspanCount; i++) {
                    try {
                        width[i] = rowBean.WIDTHVALUE.split(",")[i];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        width[i] = "0";
                    }
                }
                String[] names = new String[colspanCount];
                for (int i = 0; i < colspanCount; i++) {
                    try {
                        names[i] = rowBean.SHOWNAME.split("\\|")[i];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        names[i] = " ";
                    }
                }
                // Pads use dip2px(22) capped at 22, and phones use the row's FONTSIZE or 15.
                // FONTSIZE must parse as a whole number; otherwise Long.valueOf throws and the
                // outer catch returns the layout built so far.
                float formTextsize = 0;
                boolean isPadSystem = ModuleConfig.isPadSystem();
                if (isPadSystem) {
                	formTextsize = ViewMesureUtils.dip2px(this, 22);
                	if (formTextsize > 22) {
                		formTextsize = 22;
                	}
                } else {
                	String fontSize = rowBean.FONTSIZE;
                    if (fontSize == null || fontSize.equals("")) {
                        formTextsize = 15;
                    } else {
                        formTextsize = Long.valueOf(fontSize);
                    }
                }

                LinearLayout lineLayout = (LinearLayout) inflater.inflate(R.layout.table_row_layout, null);
                lineLayout.setBackgroundDrawable(res.getDrawable(R.drawable.table_line));
                // The first row gets the top border drawable and, further below, bold centred
                // header text.
                if (rowCount == 0) {
                    lineLayout.setBackgroundDrawable(res.getDrawable(R.drawable.table_line_top));
                }

                for (int n = 0; n < colspanCount; n++) {
                    LinearLayout cellLayout = new LinearLayout(this);

                    TextView cellTextview = new TextView(this);
                    // Example: a width of 30 on a 1000px form gives a 300px cell; a padded width
                    // of 0 gives a zero-width cell.
                    int currentCellWidth = (int) ((Integer.parseInt(width[n]) / 100.0f) * formWith);
                    cellTextview.setTextSize(formTextsize);

                    cellLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    cellTextview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    cellTextview.setLineSpacing(ViewMesureUtils.dip2px(this, 20), 0.6f);
                    LayoutParams lp = new LayoutParams(new ViewGroup.LayoutParams(
                            currentCellWidth, LayoutParams.WRAP_CONTENT));
                    lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                    lp.topMargin = ViewMesureUtils.dip2px(this, 8);
                    lp.bottomMargin = ViewMesureUtils.dip2px(this, 5);
                    cellLayout.setLayoutParams(lp);

                    LayoutParams params2 = new LayoutParams(new ViewGroup.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                    params2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    cellTextview.setLayoutParams(params2);

                    if (rowCount == 0 && !ModuleConfig.isPadSystem()) {
                        cellTextview.setTextSize(ViewMesureUtils.dip2px(this, 6));
                        cellTextview.setGravity(Gravity.CENTER);
                        cellTextview.getPaint().setFakeBoldText(true);
                    }else  if (rowCount == 0&& ModuleConfig.isPadSystem()) {
                        cellTextview.setTextSize(ViewMesureUtils.dip2px(this,15));
                        cellTextview.setGravity(Gravity.CENTER);
                        cellTextview.getPaint().setFakeBoldText(true);
                    }
                    //这里是针对领导批示放入右侧的行为 特殊处理的
                    if (names[0].contains("领导批示") && n == 1) {
                        if (mStartShow == 0) {
                            mStartShow = rowCount;
                        }
                        LinearLayout signLay = new LinearLayout(this);
                        signLay.setOrientation(LinearLayout.VERTICAL);
                        signLay.setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(
                                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)));
                        signLay.setTag(mAssignmentId + "_" + rowCount);
                        setUpPishiForm(signLay, names[n], currentCellWidth, formTextsize, rowCount);
                        File fileName = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage/"
                                + "/" + mAssignmentId + "/" + rowCount);
                        // An image already saved for this row becomes the one sent with the
                        // approval.
                        if (fileName.exists() && documentType == 1) {
                        	 imgPath = fileName.getPath();
                             imgId = rowBean.IMGSHOWID;
                        }
                        
                        if (rowBean.ifshowsign == 1 && documentType == 1) {
                        	flag = true;
                            Button view = new Button(this);
                            LayoutParams lp3 = new LayoutParams(
                                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            lp3.rightMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.bottomMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.topMargin = ViewMesureUtils.dip2px(this, 15);
                            view.setText("填写意见");
                            if (ModuleConfig.isPadSystem()) {
                            	 view.setText("手写签批");
                            }
                            view.setGravity(Gravity.CENTER);
                            view.setTextColor(Color.rgb(255, 255, 255));
                            view.setTextSize(formTextsize);
                            view.setBackgroundResource(R.drawable.login_btn);
                            view.setOnClickListener(new ImgClickListener(rowCount, rowBean));
                            signLay.addView(view, lp3);
                        }
                        lineLayout.addView(signLay);
                        //有了领导批示 就可以增加竖线了
                        View view1 = new LinearLayout(this);
                        view1.setLayoutParams(new LayoutParams(ViewMesureUtils.dip2px(this, 1),
                                LayoutParams.FILL_PARENT));
                        int bgColor = Color.BLACK;
                        view1.setBackgroundColor(bgColor);
                        lineLayout.addView(view1);
                    } else {
                        int paddingRight = ViewMesureUtils.dip2px(this, 18);
                        // Outside the header row, even-numbered columns are centred with 5px right
                        // padding; the others keep 18dp.
                        if (rowCount != 0
                                && n % 2 == 0) {
                            cellTextview.setGravity(Gravity.CENTER);
                            cellLayout.setGravity(Gravity.CENTER);
                            paddingRight = 5;
                        }
                        if (rowBean.SHOWNAME.contains("领导批示")) {

                            LayoutParams params4 = new LayoutParams(new ViewGroup.LayoutParams(
                                    currentCellWidth, LayoutParams.WRAP_CONTENT));
                            params4.gravity = Gravity.CENTER_VERTICAL;
                            params4.topMargin = ViewMesureUtils.dip2px(this, 10);
                            params4.bottomMargin = ViewMesureUtils.dip2px(this, 5);
                            cellLayout.setLayoutParams(params4);
                        }

                        cellLayout.setPadding(ViewMesureUtils.dip2px(this, 1), 1,
                                paddingRight, 1);
                        cellTextview.setText(names[n]);

                        LinearLayout signLay = new LinearLayout(this);
                        signLay
                                .setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)));
                        signLay.setOrientation(LinearLayout.VERTICAL);
                        signLay.setTag(mAssignmentId + "_" + rowCount);
                        boolean isImg = false;
                        // A cell whose text holds an image URL is shown through signLay, which
                        // setUpPishiForm fills with text lines and image views. Other cells show
                        // plain text in cellLayout.
                        List<String> imgList = Util.getImageSrc(Util.getImageUrl(names[n]));
                        if (imgList != null && imgList.size() > 0) {
                            isImg = true;
                        }
                        setUpPishiForm(signLay, names[n], currentCellWidth, formTextsize, rowCount);
                        // For type 1, column 1 of a row with ifshowsign 1 gets a sign button. Text
                        // longer than five characters after removing newlines counts as an
                        // existing annotation. Example: 同意 has two characters, so it leaves flag
                        // unchanged.
                        if (rowBean.ifshowsign == 1 && (documentType == 1 &&  n == 1 )) {
                        	 if (names[n].replaceAll("\n", "").trim().length() > 5) {
   								 flag = true;
   							}
                            if (mStartShow == 0) {
                                mStartShow = rowCount;
                            }
                            File fileName = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage/"
                                    + "/" + mAssignmentId + "/" + rowCount);
                            if (fileName.exists()) {
                                imgPath = fileName.getPath();
                                imgId = rowBean.IMGSHOWID;
                            }
                            isImg = true;
                            Button view = new Button(this);
                            LayoutParams lp3 = new LayoutParams(
                                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;

                            lp3.rightMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.bottomMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.topMargin = ViewMesureUtils.dip2px(this, 15);
                            view.setText("填写意见");
                            if (ModuleConfig.isPadSystem()) {
                           	 view.setText("手写签批");
                           }
                            view.setTextColor(Color.rgb(255, 255, 255));
                            view.setTextSize(formTextsize);
                            view.setBackgroundResource(R.drawable.login_btn);
                          
                            view.setOnClickListener(new ImgClickListener(rowCount, rowBean));
                            view.setGravity(Gravity.CENTER);
                            signLay.addView(view, lp3);
                        }
                        if (isImg) {
                            lineLayout.addView(signLay);
                        } else {
                            cellLayout.addView(cellTextview);
                            lineLayout.addView(cellLayout);
                        }
                        // A 0.8dp black divider follows each cell built in this branch.
                        LinearLayout imageView = new LinearLayout(this);
                        int dip1 = ViewMesureUtils.dip2px(this, 0.8f);

                        imageView
                                .setLayoutParams(new LayoutParams(dip1, LayoutParams.FILL_PARENT));
                        int color = Color.BLACK;

                        imageView.setBackgroundColor(color);
                        lineLayout.addView(imageView);
                    }
                }
                layout.addView(lineLayout);
            }
            // hasEbenImage ends up equal to flag, overwriting the value restored from the saved
            // preference.
            if (flag) {
            	hasEbenImage = true;
            }else {
            	hasEbenImage = false;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }



    /**
     * Listener for the install dialog. The positive button opens the server's package URL for
     * whichever editor Util.docOpenType() selects; the negative button only closes the dialog.
     */
    public class DownClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            Uri uri = null;
            if (Util.docOpenType()) {
                uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/yozo_offic.apk");
            } else { //wps
                uri = Uri.parse(ServerIConst.getConnectUrl() + "/jsp/dcwork/plugin/wps_offic.apk");
            }
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 按行解析内容：普通行生成文本控件，含图片的行生成图片控件并异步下载图片
     */
    public void setUpPishiForm(LinearLayout hisBdyLayoutId,
                               String str, int hisBdyleftMarin, float hisBdyfontSize, int imagetype) {
        try {
            // Each newline-separated line becomes a view. imagetype is the form row index;
            // together with the image count of this call it forms the tags ImageThread2 uses to
            // find the views.
            String[] temps = str.split("\n");
            List<String> iList = new ArrayList<String>();
            if (null == temps)
                return;

            if (temps.length <= 0)
                return;
            for (int i = 0; i < temps.length; i++) {
                // Example line note<img src="p.png"/>tail: startIndex is at = and endIndex at >.
                // The URL starts two characters after = and ends two characters before >, giving
                // p.png, with note as the text before and tail as the text after.
                if (temps[i].contains("img src")) {
                    imgSize++;
                    flag = true;
                    try {
                        int length = temps[i].length();
                        int startIndex = temps[i].indexOf("=");
                        int endIndex = temps[i].indexOf(">");
                        String tempUrl = temps[i].substring(startIndex + 2, endIndex - 2);
                        String tempBody = null;
                        String tempBodyAfter = null;
                        // endIndex < length holds whenever > was found, so in that case the text
                        // before and after the tag is taken.
                        if (endIndex < length) {
                            tempBody = temps[i].substring(0, temps[i].indexOf("<img"));
                            tempBodyAfter = temps[i].substring(endIndex + 1, temps[i].length());
                        }

                        iList.add(tempUrl);
                        LinearLayout layout = new LinearLayout(this);
                        if (tempBody != null && !tempBody.equals("")) {
                            TextView tv = new TextView(this);
                            tv.setTextSize(hisBdyfontSize);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                            layoutParams.gravity = Gravity.BOTTOM;
                            tv.setLayoutParams(layoutParams);
                            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                            tv.setText(tempBody);
                            layout.addView(tv);
                        }

                        layout.setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                        layout.setPadding(ViewMesureUtils.dip2px(this, 5), 0, 0, 0);
                        layout.setOrientation(0);
                        // The tags end with the number of images found so far in this call, 1 for
                        // the first, matching the index given to ImageThread2.
                        layout.setTag("imagedownloadlayout_" + imagetype + "_" + iList.size());
                        ImageView imageView = new ImageView(this);
                        int width = (int) (1 * hisBdyleftMarin * 0.7);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
                        imageView.setTag("imagedownload_" + imagetype + "_" + iList.size());
                        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        imageparams.topMargin = 0;
                        imageparams.bottomMargin = 0;
                        layout.addView(imageView, imageparams);

                        LogUtil.d("DocumentProcessActivity", "imgUrl" + tempUrl);
                        //下载获取图片
                        executor.execute(new ImageThread2(tempUrl, iList.size(), imagetype));

                        // With no trailing text, the image row is added alone. With trailing text,
                        // the text goes into the same row when the URL is blank, or onto a second
                        // row otherwise.
                        if (tempBodyAfter == null || tempBodyAfter.equals("")) {
                            hisBdyLayoutId.addView(layout);
                        } else {
                            if (tempUrl == null || tempUrl.trim().length() <= 0) {
                                TextView tv = new TextView(this);
                                tv.setTextSize(hisBdyfontSize);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                                layoutParams.gravity = Gravity.BOTTOM;
                                tv.setLayoutParams(layoutParams);
                                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                                tv.setText(tempBodyAfter);
                                layout.addView(tv);
                                hisBdyLayoutId.addView(layout);
                            } else {
                                hisBdyLayoutId.addView(layout);
                                LinearLayout layoutd = new LinearLayout(this);
                                layoutd.setLayoutParams(new LinearLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                                layoutd.setPadding(ViewMesureUtils.dip2px(this, 5), 0, 0, 0);
                                layoutd.setOrientation(0);
                                TextView tv = new TextView(this);
                                tv.setTextSize(hisBdyfontSize);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
                                layoutParams.gravity = Gravity.BOTTOM;
                                tv.setLayoutParams(layoutParams);
                                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                                tv.setText(tempBodyAfter);
                                layoutd.addView(tv);
                                hisBdyLayoutId.addView(layoutd);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // A plain text line takes the full cell width passed in as hisBdyleftMarin.
                    TextView tv = new TextView(this);
                    tv.setTextSize(hisBdyfontSize);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hisBdyleftMarin, LayoutParams.FILL_PARENT);
                    layoutParams.topMargin = ViewMesureUtils.dip2px(this, 7);
                    layoutParams.leftMargin = ViewMesureUtils.dip2px(this, 4);
                    layoutParams.rightMargin = ViewMesureUtils.dip2px(this, 4);
                    tv.setLayoutParams(layoutParams);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER);
                    tv.setPadding(2, 5, ViewMesureUtils.dip2px(this, 15), 5);
                    tv.setText(temps[i]);
                    hisBdyLayoutId.addView(tv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the editor: pads whose MODEL contains EBEN get EbenEditorActivity, and other devices
     * get the text editor. The row's image path, field id and cached opinion go along, and the
     * result comes back with EBENEDITOR_REQUEST_CODE.
     */
    public void acionToEbenEditActivity(String oppinion) {
        Intent intent = new Intent();
        if (ModuleConfig.isPadSystem()) {
            if (ModuleConfig.MODEL.indexOf("EBEN") > -1) {
                intent.setClass(this, EbenEditorActivity.class);
            } else {
                intent.setClass(this, EbenEditorForMobileTextActivity.class);
            }
        } else {
            intent.setClass(this, EbenEditorForMobileTextActivity.class);
        }
        intent.putExtra("has_eben_image", hasEbenImage);
        intent.putExtra("doc_id", mAssignmentId);
        intent.putExtra("IMG_PATH", imgPathTmp);
        intent.putExtra("IMG_ID", imgIdTmp);
        intent.putExtra("cache_opinion", oppinion);
        startActivityForResult(intent, Constants.EBENEDITOR_REQUEST_CODE);
    }

    /**
     * 按文件类型打开附件
     */
    private void openAttch() {
        // Runs after request 4 and opens the file at attachOpenUrl according to its extension.
        // Nothing is opened while the download flag is set or when the file is missing.
        WriteLogUtil.writeBydate("---------  打开附件   ----------", this.getClass().getName());
        if (attachOpenUrl == null) {
            Toast.makeText(DocumentProcessActivity.this, "附件文件损坏，请重新下载.", Toast.LENGTH_LONG).show();
        } else {
            if (downloadUtil.getFlag() || !(new File(attachOpenUrl)).exists()) {
            } else {
                try {
                    // Word files open editable for type 1 with the ATTACH tag, which
                    // WPSBroadCastReceiver records. Read-only opens use ATTACHOPENURL, which the
                    // receiver does not handle.
                    if (this.attachOpenUrl.toLowerCase().endsWith("doc") || this.attachOpenUrl.toLowerCase().endsWith("docx")) {//doc 文档
                        if (Util.docOpenType()) {// 使用文控打开
                            if (documentType == 1) {
                                openUrlByyozhong(this.attachOpenUrl, "1", 3);
                            } else {
                                openUrlByyozhong(this.attachOpenUrl, "0", 3);
                            }
                        } else {//打开的是wps
                            if (documentType == 1) {
                                openUrlByWPS(this.attachOpenUrl, true,
                                        "Normal", "ATTACH");
                            } else {
                                openUrlByWPS(this.attachOpenUrl, true,
                                        "ReadOnly", "ATTACHOPENURL");
                            }

                        }
                    } else if ((this.attachOpenUrl.toLowerCase().endsWith("zip") || this.attachOpenUrl.toLowerCase().endsWith("rar"))) {//zip 文档
                        // Archives go to whatever app handles the zip intent; if none can start, a
                        // toast says no app is installed.
                        try {
                            LogUtil.d("DocumentProcessActivity", "in zip");
                            Intent intent = OpenFiles.getZipFileIntent(this, this.attachOpenUrl);
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.e("DocumentProcessActivity", e.toString());
                            ToastUt.showShort(getString(R.string.no_installation_app));
                        }
                    } else if ((this.attachOpenUrl.toLowerCase().endsWith("png") || this.attachOpenUrl.toLowerCase().endsWith("jpg") || this.attachOpenUrl.toLowerCase().endsWith("jpeg"))) {//图片文件
                        try {
                            Intent intent = OpenFiles.getImageFileIntent(this, this.attachOpenUrl);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUt.showShort(getString(R.string.no_installation_app));
                        }
                    } else if ((this.attachOpenUrl.toLowerCase().endsWith("xls") || this.attachOpenUrl.toLowerCase().endsWith("xlsx")
                            || this.attachOpenUrl.toLowerCase().endsWith("XLS") || this.attachOpenUrl.toLowerCase().endsWith("XLSX"))) {//文件
                        // Spreadsheets open read-only but with the ATTACH tag, so their saves are
                        // still recorded for type 1.
                        LogUtil.d("DocumentProcessActivity", "in openAttch xls");
                        openUrlByWPS(this.attachOpenUrl, true,
                                "ReadOnly", "ATTACH");
                    } else {
                        LogUtil.d("DocumentProcessActivity", "openAttch in else");
                        if (Util.docOpenType()) {// 使用文控打开
                            OpenFileUtil.openFileWithUrl(this, attachOpenUrl);
                        } else {//打开的是wps
                            // The type is the text after the last dot; for a.b.pdf it is pdf.
                            String type = this.attachOpenUrl.substring(this.attachOpenUrl.lastIndexOf(".") + 1);
                            if (type.toLowerCase().equals("pdf")) {
                                openUrlByWPS(this.attachOpenUrl, true,
                                        "ReadOnly", "ATTACHOPENURL");
                            } else {
                                LogUtil.d("DocumentProcessActivity", "openAttch openFileWithUrl");
                                OpenFileUtil.openFileWithUrl(this, attachOpenUrl);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DocumentProcessActivity.this, "打开文件" + attachOpenUrl + "异常,请检查文件是否损坏", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens a file in the other editor when its package is installed, and otherwise offers to
     * download it. Start_Type 1 opens the file editable and 0 read-only, and the save and edit
     * labels are added only for type 1. yzedocflag records the kind of file, so onActivityResult
     * knows where a saved file belongs.
     */
    public void openUrlByyozhong(String url, String ostatus, int flag) {
        if (Util.isPkgInstalled(this, "com.elnovex.office")) { // 文控类型
            LoginDao logindao = new LoginDao(getApplicationContext());
            LoginInfoBean loginInfoBean = logindao.getLoginInfo();
            logindao.close();
            Intent intent = new Intent("android.intent.action.StartEIOffice_HC");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);// 已存在则移到前台
            intent.putExtra("File_Name", url);
            intent.putExtra("File_Path", url);
            intent.putExtra("IS_OA", true);
            intent.putExtra("isNew", false);
            intent.putExtra("Start_Type", ostatus);// 0只读模式打开,1可编辑模式打开；
            intent.putExtra("Revise_Flag", true);// 修订模式
            intent.putExtra("Revise_Status", 0);// 修订可见模式
            intent.putExtra("User_Name", loginInfoBean.getmUserInfo().getUserShowName());// 用户名
            intent.putExtra("ID_CLOSED", "关闭");
            if (documentType == 1) {
                intent.putExtra("ID_SUBMIT", "保存");
                intent.putExtra("ID_SWITCH_VIEW", "编辑");
            }
            intent.putExtra("Title_Text", "示例OA");
            yzedocflag = flag;
            startActivityForResult(intent, WhatConstants.DocumentProcess_OPEN_YONGZHONG);
        } else { // 没有文控
            DialogInterface.OnClickListener listener = new DownClickListener();
            AlertDialog Dialog = new AlertDialog.Builder(this).create();
            Dialog.setTitle("系统提示"); // 设置标题
            Dialog.setMessage("正文修订功能需要下载并安装该软件");
            Dialog.setButton("确定", listener);
            Dialog.setButton2("取消", listener);
            Dialog.show();
        }
    }

    /**
     * Opens a file in the office editor. The first of two package names that is installed gets a
     * view intent with the file URI and a bundle of editor options; with neither installed, a
     * download dialog appears. SendSaveBroad and SendCloseBroad make the editor broadcast, and
     * ThirdPackage tags those broadcasts so WPSBroadCastReceiver can tell body, history and
     * attachment saves apart.
     */
    public void openUrlByWPS(String url, boolean eidtFlag, String
            type, String ThirdPackageflag) {
        LogUtil.d("DocumentProcessActivity", "in openUrlByWPS");
        LogUtil.d("DocumentProcessActivity", "fileUrl" + url);
        LogUtil.d("DocumentProcessActivity", "mode" + eidtFlag);
        LogUtil.d("DocumentProcessActivity", "OpenMode" + type);
        LogUtil.d("DocumentProcessActivity", "ThirdPackage" + ThirdPackageflag);
        String myPackageName = "com.kingsoft.moffice_pro";
        if (Util.isPkgInstalled(this, myPackageName)) { // wps企业版
            Intent intent = new Intent();
            LoginDao logindao = new LoginDao(getApplicationContext());
            LoginInfoBean loginInfoBean = logindao.getLoginInfo();
            logindao.close();
            Bundle bundle = new Bundle();
            // 设置打开模式
            bundle.putString("OpenMode", type);
            // 设置保存路径
            bundle.putString("SavePath", url);
            // 打开成功后是否发送保存广播 cn.wps.moffice.file.save
            bundle.putBoolean("SendSaveBroad", true);
            // 主动退出后，是否发送关闭广播 cn.wps.moffice.file.close
            bundle.putBoolean("SendCloseBroad", true);
            //第三方标识
            bundle.putString("ThirdPackage", ThirdPackageflag);
            bundle.putBoolean("ClearBuffer", true);
            // 是否清除修订人信息
            bundle.putBoolean("ClearTrace", true);
            bundle.putString("UserName", loginInfoBean.getmUserInfo().getUserShowName());
            // 进入修订模式
            bundle.putBoolean("EnterReviseMode", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setClassName(myPackageName,
                    "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(url);
            Uri fileUri = null;
            int sdk = Build.VERSION.SDK_INT;
            // Before API 23 the intent gets a file URI. From API 23 on it gets a FileProvider URI,
            // except that one device brand keeps the file URI below API 26. The read and write
            // grant flags let the editor use the content URI.
            if (sdk >= 23) {
                if ("ErenEben".equals(Build.BRAND)) {
                    if (sdk >= 26) {
                        fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                } else {
                    fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                }
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setData(fileUri);
            intent.putExtras(bundle);
            startActivity(intent);

            // After the editor is started, killBackgroundProcesses asks the system to stop that
            // package's background processes.
            ActivityManager manger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            manger.killBackgroundProcesses(myPackageName);
        } else if (Util.isPkgInstalled(this, "cn.wps.moffice_eng")) {

            Intent intent = new Intent();
            LoginDao logindao = new LoginDao(getApplicationContext());
            LoginInfoBean loginInfoBean = logindao.getLoginInfo();
            logindao.close();
            Bundle bundle = new Bundle();
            //设置打开模式
            bundle.putString("OpenMode", type);
            //设置保存路径
            bundle.putString("SavePath", url);
            //打开成功后是否发送保存广播 cn.wps.moffice.file.save
            bundle.putBoolean("SendSaveBroad", true);
            //主动退出后，是否发送关闭广播 cn.wps.moffice.file.close
            bundle.putBoolean("SendCloseBroad", true);
            //第三方标识
            bundle.putString("ThirdPackage", ThirdPackageflag);
            bundle.putBoolean("ClearBuffer", true);
            //是否清除修订人信息
            bundle.putBoolean("ClearTrace", true);
            bundle.putString("UserName",
                    loginInfoBean.getmUserInfo().getUserShowName());
            //进入修订模式
            bundle.putBoolean("EnterReviseMode", true);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setClassName(
                    "cn.wps.moffice_eng",
                    "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(url);
            Uri fileUri = null;
            int sdk = Build.VERSION.SDK_INT;
            // Same URI choice as the first package branch.
            if (sdk >= 23) {
                if ("ErenEben".equals(Build.BRAND)) {
                    if (sdk >= 26) {
                        fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                } else {
                    fileUri = FileProvider.getUriForFile(this, "com.sysafen.anywher.fileprovider", file);
                }
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setData(fileUri);
            intent.putExtras(bundle);
            startActivity(intent);
            ActivityManager manger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            manger.killBackgroundProcesses("cn.wps.moffice_eng");
        } else { // 下载wps
            DialogInterface.OnClickListener listener = new DownClickListener();
            AlertDialog Dialog = new AlertDialog.Builder(this).create();
            Dialog.setTitle("系统提示"); // 设置标题
            Dialog.setMessage("正文修订功能需要下载并安装该软件");
            Dialog.setButton("确定", listener);
            Dialog.setButton2("取消", listener);
            Dialog.show();
        }
    }

    /**
     * Registers one receiver under two filters, save and close. A single unregisterReceiver call
     * for that receiver later removes both registrations.
     */
    public void RegisterReceiver() {
        wpsBroadCastReceiver = new WPSBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "cn.wps.moffice.file.save");
        registerReceiver(wpsBroadCastReceiver, intentFilter);
        intentFilter = new IntentFilter("cn.wps.moffice.file.close");
        registerReceiver(wpsBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Activity销毁时，移除广播接收器
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        // Setting the field to null makes a second call skip the unregister.
        if (wpsBroadCastReceiver != null) {
            unregisterReceiver(wpsBroadCastReceiver);
            wpsBroadCastReceiver = null;
        }
    }

    //创建查询编辑历史的后台任务
    private void UpdataEditHostoryDatas() {
        // Rebuilds the history request (8) with mHandler instead of theHandler; the caller starts
        // it.
        try {
            Object[] objs = new Object[]{
                    ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp",
                    8,
                    mParams};
            backJobDocEditHostory = new BackGroundThread(objs, this, mHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutDocWord() {
        try {
            // Shows one button for the body file. Tapping it shows the progress dialog and runs
            // request 3, which downloads the body and posts DOC_DOWN_OVER to open it.
            mRefreshWordBtn.setText("");
            if (mWordUrlContainer != null && mRemoteWordFile != null) {
                mWordUrlContainerTitle.setVisibility(View.VISIBLE);
                mWordUrlContainer.setVisibility(View.VISIBLE);
                mWordUrlContainer.removeAllViews();
                Button wordBtn = new Button(this);
                wordBtn.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 35)));
                wordBtn.setGravity(Gravity.CENTER_VERTICAL);
                wordBtn.setText(mRemoteWordFile.fileName);
                wordBtn.setTextColor(Color.BLUE);
                wordBtn.setTag(mRemoteWordFile.fileRemoteUrl);
                wordBtn.setPadding(5, 10, 5, 10);
                wordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_top_corner_line));
                wordBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setBackgroundColor(Color.YELLOW);
                        // Only slot 1 is filled, because request 3 reads no URL or params from the
                        // array.
                        Object objs[] = new Object[3];
                        objs[1] = 3;
                        backJobDocDown = new BackGroundThread(objs, DocumentProcessActivity.this, theHandler);
                        processThread("数据加载中,请稍候...");
                        if (null != backJobDocDown) {
                            backJobDocDown.start();
                        }
                    }
                });
                mWordUrlContainer.addView(wordBtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void layoutAttach() {
		try {
			if (mRemoteAttachFiles !=null && mRemoteAttachFiles.length !=0) {
				mAttachUrlContainerTitle.setVisibility(View.VISIBLE);
				mAttachUrlContainer.setVisibility(View.VISIBLE);
				mAttachUrlContainer.removeAllViews();
			} else {
				return;
			}

			for (int i = 0; i < mRemoteAttachFiles.length; i++) {
				if (mRemoteAttachFiles[i] == null) {
					continue;
				}
				Button bt = new Button(this);
				bt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						DisplayUtil.dip2px(this, 35)));
				bt.setEllipsize(TruncateAt.END);
				bt.setMaxLines(1);
				bt.setGravity(android.view.Gravity.CENTER_VERTICAL);
				bt.setText(this.mRemoteAttachFiles[i].fileName);
				bt.setTextColor(Color.BLUE);
				// The button's tag is the attachment index. The click passes it as text in slot 0,
				// and request 4 parses it back.
				bt.setTag(i);
				bt.setPadding(5, 10, 5, 10);
				bt.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(
						R.drawable.shape_bottom_top_corner_line));
				bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setBackgroundColor(Color.YELLOW);
						// request type 4: download the attachment at this index
						Object[] attrs = new Object[] { v.getTag().toString(), 4, null };
						backJobAttchDown = new BackGroundThread(attrs, DocumentProcessActivity.this, theHandler);
						processThread("数据加载中,请稍候...");
						if (backJobAttchDown != null) {
							backJobAttchDown.start();
						}

					}
				});
				// After the loop, the container's tag holds the last attachment's name.
				mAttachUrlContainer.setTag(this.mRemoteAttachFiles[i].fileName);
				mAttachUrlContainer.addView(bt);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	private void layoutRelevant() {
		LogUtil.d("ssswwwwww", "in layoutRelevant");
		try{
			mRelevantUrlContainerTitle.setVisibility(View.VISIBLE);
			mRelevantUrlContainer.setVisibility(View.VISIBLE);
			mRelevantUrlContainer.removeAllViews();
			for (int i = 0; i < mRemoteDocRelevant.length; i++) {
				LogUtil.d("ssswwwwww", "mRemoteDocRelevant[i]"+mRemoteDocRelevant[i]);
				if (mRemoteDocRelevant[i] == null) {
					continue;
				}
				Button bt = new Button(this);
				bt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						DisplayUtil.dip2px(this, 35)));
				bt.setEllipsize(TruncateAt.END);
				bt.setMaxLines(1);
				bt.setGravity(android.view.Gravity.CENTER_VERTICAL);
				bt.setText(this.mRemoteDocRelevant[i].SUBJECT);
				bt.setTextColor(Color.BLUE);
				bt.setPadding(5, 10, 5, 10);
				bt.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(
						R.drawable.shape_bottom_top_corner_line));
				final int finalI=i;
				bt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens another DocumentProcessActivity as type 3, with the related
						// assignment id in both PROCESS_ID and assignmentId.
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("PROCESS_ID", mRemoteDocRelevant[finalI].assignmentId);
						bundle.putString("assignmentId", mRemoteDocRelevant[finalI].assignmentId);
						bundle.putInt("DOCUMENT_TYPE", 3);
						intent.putExtras(bundle);
						intent.setClass(v.getContext(),DocumentProcessActivity.class);
						startActivity(intent);
					}
				});
				
				mRelevantUrlContainer.addView(bt);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private void layoutDocEditHistory() {
		try {
			if (mRemoteWordEditHistoryFiles == null || mRemoteWordEditHistoryFiles.length == 0) {
				return;
			} else {
				mWordEditHistoryContainerTitle.setVisibility(View.VISIBLE);
				mWordEditHistoryContainer.setVisibility(View.VISIBLE);
				mWordEditHistoryContainer.removeAllViews();
			}

			for (int i = 0; i < mRemoteWordEditHistoryFiles.length; i++) {
				if (mRemoteWordEditHistoryFiles[i] == null) {
					continue;
				}
				Button bt = new Button(this);
				bt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						DisplayUtil.dip2px(this, 35)));
				bt.setGravity(android.view.Gravity.CENTER_VERTICAL);
            	LogUtil.d("layoutDocEditHistory", "fileId"+mRemoteWordEditHistoryFiles[i].fileId);
				bt.setText(this.mRemoteWordEditHistoryFiles[i].fileName);
				bt.setTextColor(Color.BLUE);
				// The tag is the revision index that request 9 parses to pick
				// mRemoteWordEditHistoryFiles[pos].
				bt.setTag(i);
				bt.setSingleLine(true);
				bt.setEllipsize(TruncateAt.END);
				bt.setPadding(5, 10, 5, 10);
				bt.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(
						R.drawable.shape_bottom_top_corner_line));
				bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setBackgroundColor(Color.YELLOW);
						// request type 9: fetch the edit history entry at this index
						Object[] attrs = new Object[] { v.getTag().toString(), 9, null };
						// The click replaces backJobDocEditHostory, the same field the list
						// request used.
						backJobDocEditHostory = new BackGroundThread(attrs, DocumentProcessActivity.this, theHandler);
						processThread("数据加载中,请稍候...");
						if (backJobDocEditHostory != null) {
							backJobDocEditHostory.start();
						}

					}
				});
				mWordEditHistoryContainer.addView(bt);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Gson target for the submit response: a status flag and its result text.
	 */
	class SendResult {
		boolean status;
		String result;
	}



	/**
	 * Sends the document from a worker thread. It uploads the saved body, then each history
	 * revision, then each attachment, skipping paths of five characters or fewer. A failed upload
	 * or a missing file posts an error to mHandler and clears fileSuccess. Only when every upload
	 * worked does it call submitLDsend.jsp with imgId. It then deletes the DocDao rows on success
	 * and shows the result on the main thread, closing the screen unless the fallback message is
	 * shown.
	 */
	public void submitPishiImage(final String assignmentId) {
		DefaultProgress defaultProgress = new DefaultProgress(this, "正在发送提交...");
		mDefaultProgress = defaultProgress;
		if (mDefaultProgress != null) {
			mDefaultProgress.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean fileSuccess = true;
					// The body goes to returnUrl2.jsp with the assignment id passed in. History
					// goes to returnUrl3.jsp with mAssignmentId, and attachments go to
					// returnUrl5.jsp with the user name.
					if (mDocSavePath != null && mDocSavePath.trim().length() > 5) {
						String urlPhotoUpload = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl2.jsp";
                        File file=new File(mDocSavePath);
						try{
							if(file.exists()) {
								WriteLogUtil.writeBydate("正在上传正文mDocSavePath " + mDocSavePath, this.getClass().getName());
								String result = FileUtils.uploadImage(false, urlPhotoUpload, mDocSavePath, assignmentId);
								// A response that does not contain the text true counts as a
								// failure.
								if (result == null || !result.contains("true")) {
									Message message = new Message();
									message.what = WhatConstants.DocumentProcess_SUBMIT_INFO_ERROR;
									mHandler.sendMessage(message);
									fileSuccess = false;
								}
							} else{
								Message message = new Message();
								message.what = WhatConstants.DocumentProcess_INFO_REMOVE_ERROR;
								mHandler.sendMessage(message);
								fileSuccess = false;
							}
						}catch (Exception e){
							Message message = new Message();
							message.what = WhatConstants.DocumentProcess_SUBMIT_INFO_ERROR;
							mHandler.sendMessage(message);
							fileSuccess = false;
						}
					}
					// 历史修订提交
					String urlWordEditRecord = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl3.jsp";
					if (mHisSavePaths.size() > 0) {
						for (int i = 0; i < mHisSavePaths.size(); i++) {
							String hisSavePath = mHisSavePaths.get(i);
							WriteLogUtil.writeBydate("正在上传历史修订hisSavePath " + hisSavePath, this.getClass().getName());
							if (hisSavePath != null && hisSavePath.trim().length() > 5) {
                                File file=new File(hisSavePath);
								try{
									if(file.exists()) {
										String result = FileUtils.uploadWordEditRecord(false, urlWordEditRecord, hisSavePath, mAssignmentId);
										if (result == null || !result.contains("true")) {
											Message message = new Message();
											message.what = WhatConstants.DocumentProcess_SUBMIT_HISTORY_ERROR;
											mHandler.sendMessage(message);
											fileSuccess = false;
										}
									} else{
										Message message = new Message();
										message.what = WhatConstants.DocumentProcess_HISTORY_REMOVE_ERROR;
										mHandler.sendMessage(message);
										fileSuccess = false;
									}
								}catch (Exception e){
									Message message = new Message();
									message.what = WhatConstants.DocumentProcess_SUBMIT_HISTORY_ERROR;
									mHandler.sendMessage(message);
									fileSuccess = false;
								}

							}
						}
					}
					// 附件提交
					String urlAttachRecord = ServerIConst.getConnectUrlUpload() +"/signpic/returnUrl5.jsp";
					if (mAttachSavePaths.size() > 0) {
						for (int i = 0; i < mAttachSavePaths.size(); i++) {
							String attachSavePath = mAttachSavePaths.get(i);
							WriteLogUtil.writeBydate("正在上传附件attachSavePath " + attachSavePath, this.getClass().getName());
							if (attachSavePath != null && attachSavePath.trim().length() > 5) {
                                File file=new File(attachSavePath);
								try {
									if (file.exists()) {
										String result = FileUtils.uploadAttachRecord(false, urlAttachRecord, attachSavePath, username);
										if (result == null || !result.contains("true")) {
											Message message = new Message();
											message.what = WhatConstants.DocumentProcess_SUBMIT_ATTACH_ERROR;
											mHandler.sendMessage(message);
											fileSuccess = false;
										}
									} else {
										Message message = new Message();
										message.what = WhatConstants.DocumentProcess_ATTACH_REMOVE_ERROR;
										mHandler.sendMessage(message);
										fileSuccess = false;
									}
								}catch (Exception e){
									Message message = new Message();
									message.what = WhatConstants.DocumentProcess_SUBMIT_ATTACH_ERROR;
									mHandler.sendMessage(message);
									fileSuccess = false;
								}
							}
						}
					}
					// 如果失败，不发送提交
					if(!fileSuccess){
						return;
					}
					SendResult sendResult = null;
					String resultStr = "";
					String submitYjpsUrl = ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/submitLDsend.jsp";
					try {
						// If the call throws, resultStr stays empty, Gson returns null for it, and
						// the fallback message is used.
						resultStr = FileUtils.uploadSign(true, submitYjpsUrl, null, assignmentId,imgId);
						WriteLogUtil.writeBydate("发送结果 resultStr"+resultStr, this.getClass().getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					try {
						sendResult = gson.fromJson(resultStr, SendResult.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clearing the rows stops getUpdateFile from loading these uploaded files
					// again on a later visit.
					if(sendResult != null && sendResult.status){
						DocDao docDao = new DocDao(getApplicationContext());
						docDao.delete(assignmentId);
						docDao.close();
					}
					// The fallback text also acts as a marker: when it is shown, the screen stays
					// open so the user can send again.
					String msg = sendResult != null && sendResult.result != null ? sendResult.result : "您的网络不稳定，请重新点击发送";
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mDefaultProgress != null) {
								mDefaultProgress.hidden();
							}
							Toast.makeText(DocumentProcessActivity.this,msg, Toast.LENGTH_SHORT).show();
							if(!msg.equals("您的网络不稳定，请重新点击发送")){
								finish();
							}
						}
					});
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}).start();


	}


    /**
     * Runs the request named by params[1] and reports through theHandler. params[0] is the URL, or
     * for requests 4 and 9 the list index as text, and params[2] is the Params to send. The
     * finally block posts the message in every case; an exception turns it into -1 carrying the
     * exception text.
     */
    @Override
    public void doBackGround(Object[] params)
    {
        String mUrl = null;
        if(params!=null&&params[0]!=null)
            mUrl = ""+params[0];
        int threadId=-1;
        if(params!=null&&params[1]!=null)
            threadId = (int)params[1];
        // This local mParams hides the field: each request uses the object in slot 2, which is
        // null for the download jobs.
        Params mParams=null;
        if(params!=null&&params[2]!=null)
            mParams =(Params) params[2];

        Message message = new Message();
        try{
            switch (threadId)
            {
                case 0:
                    // A false status leaves mFormJson unchanged, and FORM_OVER is sent either way.
                    JSONObject rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status")) {
                        //keep the original form json
                        mFormJson = rtnJson.toString();
                    }
                    message.what = Constants.FORM_OVER;
                    break;

                case 1://获取正文文件信息
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status")){
                        if(!JsonUtils.isBlank(rtnJson,"result"))
                        {
                            mRemoteWordFile = new RemoteFileBean();
                            try {
                                // The body response holds the download URL in result. A missing
                                // fileName becomes 正文信息.doc, and isModify is read from the server
                                // key isMoidfy.
                                mRemoteWordFile.fileRemoteUrl = rtnJson.getString("result");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                mRemoteWordFile.fileRemoteUrl=null;
                            }
                            try {
                                mRemoteWordFile.fileName = rtnJson.getString("fileName");
                            } catch (JSONException e1) {
                                mRemoteWordFile.fileName = "正文信息.doc";
                            }
                            //isModify
                            try {
                                mRemoteWordFile.isModify = rtnJson.getString("isMoidfy");
                            } catch (JSONException e1) {
                                mRemoteWordFile.isModify = "0";
                            }
                            //fileSize
                            try {
                                // fileSize may arrive as a number or as text. Example: 12kb
                                // becomes 12 and then 12000, and 3mb becomes 3000000. 1.5mb fails
                                // parseLong and falls back to 1000.
                                mRemoteWordFile.fileSize = rtnJson.getLong("fileSize");
                            } catch (Exception e) {
                                String fileSize = rtnJson.getString("fileSize");
                                try {
                                    mRemoteWordFile.fileSize = Long.parseLong(fileSize.toLowerCase().replace("kb","").replace("mb",""));
                                    if(fileSize.toLowerCase().contains("kb"))
                                    {
                                        mRemoteWordFile.fileSize*= 1000;
                                    }
                                    else if(fileSize.toLowerCase().contains("mb"))
                                    {
                                        mRemoteWordFile.fileSize*= 1000*1000;
                                    }
                                } catch (Exception e2) {
                                    mRemoteWordFile.fileSize = 1000;
                                }
                            }
                        }
                    }
                    message.what = 200;
                    break;

                case 2:
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status"))
                    {
                        JSONArray rtnData = rtnJson.getJSONArray("result");
                        if(rtnData!=null&&rtnData.length()>0)
                        {
                            // The array has one slot per response entry. Entries without a fileUrl
                            // are skipped and stay null, and layoutAttach skips null slots.
                            mRemoteAttachFiles = new RemoteFileBean[rtnData.length()];
                            for(int i=0;i<rtnData.length();i++)
                            {
                                JSONObject data =  rtnData.getJSONObject(i);

                                if(JsonUtils.isBlank(data,"fileUrl"))
                                    continue;

                                RemoteFileBean fileBean = new RemoteFileBean();
                                String fileName = data.getString("fileName");
                                if(fileName!=null&&fileName.length()>0)
                                    fileBean.fileName = fileName;
                                else fileBean.fileName = "attach"+i+".unknow";

                                fileBean.fileId = data.getString("fileId");
                                fileBean.fileType =  data.getString("fileType");
                                fileBean.fileRemoteUrl = data.getString("fileUrl");
                                if(data.has("fileSize"))
                                {
                                    try {
                                        fileBean.fileSize = data.getLong("fileSize");
                                    } catch (Exception e) {
                                        String fileSize = data.getString("fileSize");
                                        try {
                                            fileBean.fileSize = Long.parseLong(fileSize.toLowerCase().replace("kb","").replace("mb",""));
                                            if(fileSize.toLowerCase().contains("kb"))
                                            {
                                                fileBean.fileSize*= 1000;
                                            }
                                            else if(fileSize.toLowerCase().contains("mb"))
                                            {
                                                fileBean.fileSize*= 1000*1000;
                                            }
                                        } catch (Exception e2) {
                                            fileBean.fileSize = 1000;
                                        }
                                    }
                                }
                                else{
                                    fileBean.fileSize = 1000;
                                }

                                mRemoteAttachFiles[i] = fileBean;
                            }
                        }

                    }
                    message.what = Constants.ATTCH_OVER;
                    break;

                case 3:
                    //        下载正文
                    if(!worDocHasDown||documentType==2)
                    {
                        requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {

                            @Override
                            public void onGranted() {
                                try {
                                    downWord();
                                } catch (OAException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied() {

                            }
                        });

                    }
                    // DOC_DOWN_OVER is posted right after the permission request. The job is then
                    // stopped and cleared, so the next tap creates a new one.
                    message.what = Constants.DOC_DOWN_OVER;
                    if(backJobDocDown!=null)
                        backJobDocDown.stop();
                    backJobDocDown=null;
                    break;

                case 4:
                    //下载附件
                    final int position = Integer.parseInt(mUrl);
                    mSelectAttachPos = position;
                    requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {

                        @Override
                        public void onGranted() {
                            try {
                                downAttach(position);
                            } catch (OAException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUt.showShort("申请权限被拒绝！");
                        }
                    });
                    message.what = Constants.ATTCH_DOWN_OVER;
                    if(backJobAttchDown!=null)
                        backJobAttchDown.stop();

                    break;
                case 5://驳回流程
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = Constants.REJECT_OVER;
                    break;
                case 6://获取可发送的人员列表
                    rtnJson = aHCS.req(mUrl,mParams);
                    // Only a true status sets OPERATORS_OVER; otherwise the message keeps its
                    // default what of 0.
                    boolean status = rtnJson.getBoolean("status");
                    if (status) {
                     mJsonOperators = rtnJson.getJSONArray("result");
                        message.what = Constants.OPERATORS_OVER;
                    }
                    break;


                case 7:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = Constants.READ_SUBIT_OVER;
                    break;

                case 8:
                    //获取正文修改历史列表
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status"))
                    {
                        JSONArray rtnData = rtnJson.getJSONArray("result");
                        if(rtnData!=null&&rtnData.length()>0)
                        {
                            mRemoteWordEditHistoryFiles = new RemoteFileBean[rtnData.length()];
                            for(int i=0;i<rtnData.length();i++)
                            {
                                JSONObject data =  rtnData.getJSONObject(i);

                                if(JsonUtils.isBlank(data,"fileUrl"))
                                    continue;

                                RemoteFileBean fileBean = new RemoteFileBean();
                                String fileName = data.getString("fileName");
                                if(fileName!=null&&fileName.length()>0)
                                    fileBean.fileName = fileName;
                                else fileBean.fileName = "history"+i+".unknow";

                                fileBean.fileId = data.getString("fileId");
                                fileBean.fileType =  data.getString("fileType");
                                fileBean.fileRemoteUrl = data.getString("fileUrl");

                                // History sizes are read only as numbers; a size given as text
                                // leaves the default.
                                try {
                                    fileBean.fileSize = data.getLong("fileSize");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mRemoteWordEditHistoryFiles[i] = fileBean;
                            }
                        }

                    }
                    message.what = Constants.DOC_EDIT_HISTORY_OVER;
                    break;
                case 9:
                    //下载正文历史版本
                    final int pos = Integer.parseInt(mUrl);

                    mSelectWordEditHistoryPos = pos;
                    requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {

                        @Override
                        public void onGranted() {
                            try {
                                downDocEditHistory(pos);
                            } catch (OAException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    });

                    // arg1 carries the chosen revision index.
                    message.arg1 = pos;
                    message.what = Constants.DOC_EDIT_HISTORY_DOWN_OVER;
                    if(backJobDocEditHostory!=null)
                        backJobDocEditHostory.stop();
                    backJobDocEditHostory=null;
                    break;
                case 10:
                    mJsonRecall = aHCS.req(mUrl,mParams);
                    message.what = Constants.RECALL_OVER;
                    break;
                case 11:
                    mJsonCollCancel = aHCS.req(mUrl,mParams);
                    message.what = Constants.COLLETION_CANCEL_OVER;
                    break;
                case 12:
                    mJsonCollAdd = aHCS.req(mUrl,mParams);
                    message.what = Constants.COLLETION_ADD_OVER;
                    break;
                case 13:
                    mJsonAttentionCancel = aHCS.req(mUrl,mParams);
                    message.what = Constants.ATTENTION_CANCEL_OVER;
                    break;
                case 14:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = Constants.REVOKE_DOC_OVER;
                    break;
                case 15:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = Constants.RETURN_DOC_OVER;
                    break;
                case 16:
                    mJsonReject = aHCS.req(mUrl,mParams);
                    message.what = Constants.RETURN_SUBMIT_OVER;
                    break;

                case 101://查询相关公文
                    LogUtil.d("ssswwwwww","in 101");
                    LogUtil.d("ssswwwwww","mUrl 101"+mUrl);
                    LogUtil.d("ssswwwwww","mUrl 101"+mParams);
                    rtnJson = aHCS.req(mUrl,mParams);
                    if(rtnJson.getBoolean("status")) {
                        JSONArray rtnData = rtnJson.getJSONArray("result");
                        LogUtil.d("ssswwwwww","mUrl rtnData"+rtnData);
                        if(rtnData!=null&&rtnData.length()>0) {
                            // Each entry needs SUBJECT and assignmentId. Otherwise getString
                            // throws, and the whole result becomes message -1.
                            mRemoteDocRelevant = new DocRelevant[rtnData.length()];
                            for(int i=0;i<rtnData.length();i++)
                            {
                                JSONObject data =  rtnData.getJSONObject(i);
                                DocRelevant d=new DocRelevant();
                                d.SUBJECT=data.getString("SUBJECT");
                                d.assignmentId=data.getString("assignmentId");
                                mRemoteDocRelevant[i] = d;
                            }
                        }
                    }
                    message.what = Constants.DOC_RELEVANT_OVER;
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            message.what = -1;
            Bundle data = new Bundle();
            data.putString("EXCEPTION_MSG", e.getMessage());
            message.setData(data);
        }finally{
            theHandler.sendMessage(message);
        }

    }

    /**
     * Builds a local name from the remote name plus a timestamp and downloads the file to
     * WORD_PATH. Example: report.doc gives the suffix .doc, and the name is getRidOfSuffix of
     * report.doc, then the timestamp, then .doc. The file is downloaded when it is missing or the
     * type is not 1. On failure, a partial file is deleted and an OAException is thrown.
     */
    private void downWord() throws OAException {
        if(mRemoteWordFile!=null)
        {
            if(mRemoteWordFile.fileRemoteUrl!=null&&!"".equals(mRemoteWordFile.fileRemoteUrl))
            {
                //文件后缀
                String fileSuffix = "";
                if(mRemoteWordFile.fileName!=null&&mRemoteWordFile.fileName.lastIndexOf(".")>=0)
                    fileSuffix = mRemoteWordFile.fileName.substring(mRemoteWordFile.fileName.lastIndexOf("."),mRemoteWordFile.fileName.length());

                String saveWordFileName = localFileName(StringUtil.getRidOfSuffix(mRemoteWordFile.fileName)+ DateUtil.getTimestamp()+fileSuffix);
                wordOpenUrl= WORD_PATH + File.separator +saveWordFileName;
                File file = new File(wordOpenUrl);
                try {
                    if(!file.exists()||documentType!=1)
                    downloadUtil.downloadUpgradePackage(mRemoteWordFile.fileRemoteUrl, WORD_PATH,
                            saveWordFileName, new HttpDownloadFile.DownloadFileListener() {
                        @Override
                        public void update(int progress) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.setProgress(progress);
                            }
                            // When progress reaches the dialog maximum of 100, the dialog closes.
                            if (progress>= mProgressDialog.getMax()) {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void downloadSuccess() {
                        }
                    },DocumentProcessActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(file.exists())
                        file.delete();

                    throw new OAException("操作失败","下载文档失败");
                }
            }
        }
    }

    /**
     * Keeps only the last path element of a name and renames . and .. so the result names a file
     * inside the target folder. Example: a/b/c.doc gives c.doc, and .. gives _..
     */
    private static String localFileName(String name) {
        String base = new File(name).getName();
        return ".".equals(base) || "..".equals(base) ? "_" + base : base;
    }

    /**
     * The local name is Util.getFileName of the attachment name plus its fileId, cut to 80
     * characters before fileType is appended, then passed through localFileName. For example, a
     * 95-character name-plus-id keeps its first 80 characters, followed by the type. attachOpenUrl
     * is set before the download, so openAttch checks the same path.
     */
    private void downAttach(int i) throws OAException {
        if(mRemoteAttachFiles!=null&&mRemoteAttachFiles.length>0)
        {
            RemoteFileBean attach = mRemoteAttachFiles[i];
            if(attach.fileRemoteUrl!=null&&!"".equals(attach.fileRemoteUrl))
            {
                //保存的文件名
                String saveWordFileName = Util.getFileName(attach.fileName)+attach.fileId;
                if(saveWordFileName.length()>80)
                {
                    saveWordFileName = saveWordFileName.substring(0,80);
                }
                saveWordFileName= localFileName(saveWordFileName+attach.fileType);

                LogUtil.d("DocumentProcessActivity","downAttach "+saveWordFileName);

                attachOpenUrl = ATTACH_PATH + File.separator + saveWordFileName;

                String filePath = ATTACH_PATH;
                File file = new File(attachOpenUrl);
                try {
                    if (!file.exists()||documentType!=1)
                    {
                        // The file is written to ATTACH_PATH under saveWordFileName, where
                        // openAttch looks for it (attachOpenUrl).
                        downloadUtil.downloadUpgradePackage(attach.fileRemoteUrl, filePath,
                                saveWordFileName, new HttpDownloadFile.DownloadFileListener() {
                                    @Override
                                    public void update(int progress) {
                                        LogUtil.d("downAttach", "update" + progress);
                                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.setProgress(progress);
                                        }

                                    }

                                    @Override
                                    public void downloadSuccess() {
                                    }
                                }, DocumentProcessActivity.this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(file.exists())
                        file.delete();

                    throw new OAException("操作失败","下载附件失败");
                }
            }
        }
    }



	/**
	 * Unregisters itself and the main receiver when it receives a broadcast.
	 */
	public class CloseWPSCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			context.unregisterReceiver(wpsBroadCastReceiver);
		}
	}

	/**
	 * Handles the editor's save and close broadcasts for type 1 documents. The ThirdPackage extra,
	 * set by openUrlByWPS, selects the record: WORD sets mDocSavePath when the save path equals
	 * wordOpenUrl. DOC_EDIT adds a history path with the selected revision's fileId, and ATTACH
	 * adds the attachment path with the selected attachment's fileId. Paths containing .recovery
	 * are skipped, and each record is also written to DocDao.
	 */
	public class WPSBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("WPSBroadCastReceiver", "documentType"+documentType);
			if(documentType==1){
				LogUtil.d("WPSBroadCastReceiver", "on Receive documentType = 1");
				 Bundle bd = intent.getExtras();
				 String thirdPackage = bd.getString("ThirdPackage");
				 LogUtil.d("WPSBroadCastReceiver", "thirdPackage "+thirdPackage);
				 if(thirdPackage.equals("WORD")){
					 //标示打开公文正文成功返回
					 if(bd.getString("SavePath") != null && wordOpenUrl != null && new File(bd.getString("SavePath")).getPath().equals(new File(wordOpenUrl).getPath()) && !bd.getString("SavePath").contains(".recovery")){//恢复文件策略，可以不记录
						 mDocSavePath = bd.getString("SavePath");
						 LogUtil.d("WPSBroadCastReceiver", "mDocSavePath "+mDocSavePath);
						 DocDao dao = new DocDao(getApplicationContext());
						 List<Doc> dslist = dao.getDocs(mAssignmentId, "DOC");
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
					 // A history path is recorded once, and the revision chosen last
					 // (mSelectWordEditHistoryPos) provides its fileId at the same index.
					 if(savePath!=null && wordEditHsitoryOpenUrl != null && new File(savePath).getPath().equals(new File(wordEditHsitoryOpenUrl).getPath()) && !mHisSavePaths.contains(savePath) && !savePath.contains(".recovery")){//恢复文件策略，可以不记录
						 mHisSavePaths.add(savePath);
						 mFileIdPaths.add(mRemoteWordEditHistoryFiles[mSelectWordEditHistoryPos].fileId);
						 LogUtil.d("WPSBroadCastReceiver", "hisSavePath"+savePath);
						 LogUtil.d("WPSBroadCastReceiver", "mFileIdPaths"+mFileIdPaths.toString());
						 DocDao dao = new DocDao(getApplicationContext());
						 Doc doc = new Doc();
						 doc.setAssignId(mAssignmentId);
						 doc.setPath(savePath);
						 doc.fileId = mRemoteWordEditHistoryFiles[mSelectWordEditHistoryPos].fileId;
						 doc.setType("HISTORY");
						 dao.insert(doc);
						 dao.close();
					 }
				 }else if(thirdPackage.equals("ATTACH")){
					 LogUtil.d("WPSBroadCastReceiver", "in ATTACH");
					 String attachSavePath = bd.getString("SavePath");
					 LogUtil.d("WPSBroadCastReceiver", "attachSavePath"+attachSavePath);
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
				 // Any type 1 broadcast marks the body as touched by setting edocporectflag to 1.
				 if(edocporectflag==0){
					 edocporectflag = 1;
				 }
			}
		}
	}

	/**
	 * -1 and -2 are the platform values of BUTTON_POSITIVE and BUTTON_NEGATIVE. Positive keeps the
	 * annotation image preference and closes the screen; negative removes it and closes the
	 * screen.
	 */
	public class AlertDialogClickListener implements android.content.DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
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

	//查看正文编辑历史
	private void downDocEditHistory(int which) throws OAException{
		// The local name has its colons removed, goes through Util.getFileName on the trimmed
		// name, and gets # plus fileId plus fileType appended before localFileName. Example:
		// 第1稿:修订 with id 7 and type .doc becomes the getFileName result of 第1稿修订 followed by
		// #7.doc.
		if(mRemoteWordEditHistoryFiles == null || mRemoteWordEditHistoryFiles.length <= 0){//无正文修订历史
			return;
		}else{
			RemoteFileBean rfb = mRemoteWordEditHistoryFiles[which];
			if(rfb.fileRemoteUrl == null || "".equals(rfb.fileRemoteUrl))
				return;
            String fn = rfb.fileName.replace(":", "");
    		fn = Util.getFileName(fn.trim());
    		fn = localFileName(fn+"#"+rfb.fileId+rfb.fileType);
            LogUtil.d("DocumentProcessActivity", "rfb "+rfb);
            LogUtil.d("DocumentProcessActivity", "downDocEditHistory "+fn);
			wordEditHsitoryOpenUrl = WORD_EDIT_HISTORY_PATH+File.separator+fn;
            File savePath = new File(wordEditHsitoryOpenUrl);
			try{
				// Errors inside the download delete the partial file but are not rethrown, so
				// DOC_EDIT_HISTORY_DOWN_OVER then finds no file and opens nothing.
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
	/**
	 * Downloads one form image on the executor, puts it into the view tagged with the row (num)
	 * and the image index, then counts it as finished through message 11111.
	 */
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
			// A scale of 1.0 copies the bitmap at the same size. If the download returned null,
			// createBitmap throws, the catch leaves bitmap null, and the image view is cleared.
			Matrix matrix = new Matrix();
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
			// The current scroll position is stored so that message 11111 can return to it after
			// the last image arrives.
			currentY = center_scroll.getScrollY();
			Message msg  =new Message();
			msg.what = 11111;
			theHandler.sendMessage(msg);
		}
	}
	/**
	 * Shows a cancellable horizontal dialog with a maximum of 100 for a download. Cancelling or
	 * dismissing it sets the download flag to false, which lets the handler open the downloaded
	 * file.
	 */
	private void processThread(final String messagetxt){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示信息");
		mProgressDialog.setMessage(messagetxt);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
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

}
