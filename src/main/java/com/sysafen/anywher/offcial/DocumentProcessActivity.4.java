package com.sysafen.anywher.offcial;

import admin.WriteLog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Doc;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.db.DocDao;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.DocProcessUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.util.ArrayList;

public class DocumentProcessActivity extends MainActivity implements View.OnClickListener {
	
	LinearLayout mColletionButton;
	
	private boolean isSourceMain = true;
	
	HttpDownloadFile downloadUtil = new HttpDownloadFile();
	
	ScrollView center_scroll;
	String mAssignmentId;
	LinearLayout mFormInfoTv;
	TextView mRefreshWordBtn;
	DefaultProgress mDefaultProgress;
	LinearLayout mApproveButton;
	LinearLayout mTransferButton;
	TextView mTransferButtonText;
	LinearLayout mDeleteOpinionButton;
	LinearLayout mReadHideButton;
	LinearLayout mWordUrlContainer;
	TextView mWordUrlContainerTitle;
	TextView mWordEditHistoryContainerTitle;
	LinearLayout mWordEditHistoryContainer;
	TextView mAttachUrlContainerTitle;
	LinearLayout mAttachUrlContainer;
	TextView mRelevantUrlContainerTitle;
	LinearLayout mRelevantUrlContainer;
	LinearLayout mSubmitButton;
	LinearLayout mBackButton;
	LinearLayout mReturnButton;
	LinearLayout mFenYueButton;
	LinearLayout mRevokeButton;
	LinearLayout mXiangGuanButton;

	HttpClientService aHCS;
	BackGroundThread backJobBiaoDan;
	BackGroundThread backJobOperators;
	BackGroundThread mReadSubmitJob;
	BackGroundThread backJobCollCancel;

	int documentType = 0;

	private String mDocSavePath;
	
	private ArrayList<String> mHisSavePaths;
	
	private ArrayList<String> mFileIdPaths;
	
	private ArrayList<String> mAttachSavePaths;
	
	private ArrayList<String> mAttachFileIdPaths;
	
	private String WORD_PATH = userSetCachePath + "/word/";
	
	String WORD_EDIT_HISTORY_PATH = userSetCachePath + "/word_eidt_history/";
	
	String ATTACH_PATH = userSetCachePath + "attach";
	
	String imgPath;
	
	
	String imgId;
	// 表单
	com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();
	
	private String username = "";
	/**
	 * 记录是否签备章
	 */
	public boolean hasEbenImage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			WriteLog.writeBydate(
					"---------  进入公文详情   ----------",
					this.getClass().getName());
			mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			mOperatorToolBar.setVisibility(View.VISIBLE);
			//移除父类操作栏视图 载入公文详情操作栏视图
			HorizontalScrollView mhsl = (HorizontalScrollView) mOperatorToolBar.findViewById(R.id.operator_scroll_view);
			// The parent activity's operator bar content is cleared first so that only the
			// document toolbar inflated next is shown in the scroll view.
			mhsl.removeAllViews();
			
			mhsl.addView(inflater.inflate(R.layout.operator_button_doc_longmen , null));
			

			mLogView = (ImageView) findViewById(R.id.log_image);
			Bundle extras = getIntent().getExtras();
			
			mHisSavePaths = new ArrayList<String>();
			mAttachSavePaths = new ArrayList<String>();
			mFileIdPaths = new ArrayList<String>();
			mAttachFileIdPaths = new ArrayList<String>();
			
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
			// Types 4 to 8 take the assignment, process and record ids straight from the extras,
			// and only type 4 also carries the form definition and form data ids. Types 1 to 3
			// instead reuse mAssignmentId and store the type as a string.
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

			// When no assignmentId extra was given, the process id stands in for it. It then
			// becomes the key for the cache paths, the stored signature path and the local
			// document records.
			if (ComonUtil.isNullOrEmpty(mAssignmentId)) {
				mAssignmentId = mParams.mProcessId;
			}
			// These paths were first built when the field was initialised, before the assignment
			// id was known. They are rebuilt here so that any "$assignmentId" placeholder in
			// userSetCachePath is filled in; without that placeholder the replace changes nothing.
			WORD_PATH = userSetCachePath + "/word/";
			WORD_PATH = WORD_PATH.replace("$assignmentId", mAssignmentId);
			WORD_EDIT_HISTORY_PATH = userSetCachePath + "/word_eidt_history/";
			WORD_EDIT_HISTORY_PATH = WORD_EDIT_HISTORY_PATH.replace(
					"$assignmentId", mAssignmentId);

			ATTACH_PATH = userSetCachePath + "/attach/";
			ATTACH_PATH = ATTACH_PATH.replace("$assignmentId", mAssignmentId);
			
			// finish() does not return from onCreate, so the rest of the setup still runs after
			// the toast.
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
			
			// The toolbar labels are set to size 15 only on non-pad devices; pads keep the sizes
			// from the layout.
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
			if (documentType == 1 || documentType == 2 || documentType == 3) {
				// 如果不能添加收藏，则不显示收藏按钮
				try {
					// A COLLETION_NUMBER of -1 keeps the collection button hidden. If the global
					// value is missing or is not an Integer, the exception skips setting the click
					// listener as well.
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
							LogUtil.e("DocumentProcessActivity", "checkData "+checkData());
							// The approve screen is opened only when checkData() passes. It
							// receives the document, history and attachment paths, their file-id
							// lists and the signature image state.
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
							// Request code 1000 marks a return from the approve screen.
							startActivityForResult(myIntent, 1000);
						}});
					mDeleteOpinionButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Request code 1001 marks a return from the opinion deletion screen.
							startActivityForResult(OpinionDeleteActivity.getIntent(DocumentProcessActivity.this, mAssignmentId), 1001);
						}
					});
				} else if (documentType == 2 && isSourceMain) {
					//收回按钮
					backBtn.setVisibility(View.VISIBLE);
				}
			} else if (documentType == 4 || documentType == 5) {
				traceBtnText.setText("已阅记录");
				traceBtn.setVisibility(View.GONE);
				approveButtonText.setText("已  阅");
				if (documentType == 4) {
					mApproveButton.setVisibility(View.VISIBLE);
					mReadHideButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// The record id mID is sent as the assignment id for this request,
							// with an empty opinion and the current hide flag.
							com.sysafen.anywher.beans.Params params = new com.sysafen.anywher.beans.Params();
							params.mAssignmentId = mParams.mID;
							params.mOpinion = "";
							params.ishide = mParams.ishide;

							// The second element, here 7, is the job code passed with the URL and
							// params to BackGroundThread. theHandler's replies are told apart by
							// this code.
							Object[] thread2Information = {
									ServerIConst.getConnectUrl()
											+ "/jsp/dcwork/mobile/daiyue/submitDaiyueHF.jsp",
											7, params };
							mReadSubmitJob = new BackGroundThread(
									thread2Information,
									DocumentProcessActivity.this, theHandler);
							// Each submit replaces mDefaultProgress, so later handler code works
							// with the dialog for the newest request.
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

				// For types 4 and 5 approving opens dialog 1 and does not call the server
				// directly.
				mApproveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						DocumentProcessActivity.this
						.showDialog(1);
					}
				});
			} else if (documentType == 6) {
				// 保持默认按钮状态
			} else if (documentType == 7) {
				traceBtn.setVisibility(View.GONE);
				approveButtonText.setText("取消收藏");
				mApproveButton.setVisibility(View.VISIBLE);
				mApproveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {

						// Job code 11 removes the collection entry using the shared mParams built
						// in onCreate.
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
				traceBtn.setVisibility(View.GONE);
				approveButtonText.setText("取消关注");
				mApproveButton.setVisibility(View.VISIBLE);
				mApproveButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Job code 13 unfollows using the same mParams, and it reuses the
						// backJobCollCancel field.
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
			pullDatas();
			// backJobBiaoDan is started only if pullDatas() created it.
			if (null != backJobBiaoDan) {
				backJobBiaoDan.start();
			}
			Object[] thread2Information = { ServerIConst.getConnectUrl()
					+ "/jsp/dcwork/mobile/edoc/queryEdocButton.jsp",
					6,
					mParams };
			backJobOperators = new BackGroundThread(thread2Information,
					DocumentProcessActivity.this, theHandler);
			// The button query (job 6) is built for every type but started only for types 1 and 2.
			if(documentType == 1 || documentType == 2){
				backJobOperators.start();
			}
			// The loading dialog is shown after the jobs start and stays up until the handler
			// dismisses it.
			mDefaultProgress.show();

			aWellcome.setText("公文阅读");

			// A stored path under the assignment id means the document already has a signature
			// image. ret() writes the path back only for type 1.
			String tempPath = (String)SharedPreferencesUtils.getParam(mAssignmentId, "");
			if(!TextUtils.isEmpty(tempPath)){
				hasEbenImage = true;
				imgPath = tempPath;
			}
		
			
			getUpdateFile();
			
			
			try{
				LoginDao loginDao = new LoginDao(getApplicationContext());
				LoginInfoBean info= loginDao.getLoginInfo();
				if(info!=null&&info.getmUserInfo()!=null){
			    // The "同志" suffix is removed from the display name. The name stays empty when
			    // there is no login info or user info.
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
		// The receiver is registered outside the try block, so it is registered even when setup
		// above throws.
		RegisterReceiver();
	}

	@Override
	public void onBackPressed() {
		// The download flag is cleared before the records are saved, so a download still running
		// is told to stop.
		downloadUtil.setFlag(false);
		ret();
	}

	/**
	 * 把文档信息保存到本地数据库后关闭页面
	 */

	public void ret() {
		try {
			DocDao docDao = new DocDao(getApplicationContext());
			// Old rows are deleted first so that reopening the document does not pile up duplicate
			// entries.
			docDao.delete(mAssignmentId);
			// Only a file that is still present is recorded, so partial or removed downloads are
			// left out.
			if (mDocSavePath != null && new File(mDocSavePath).exists()) {
				Doc item = new Doc();
				item.setAssignId(mAssignmentId);
				item.setPath(mDocSavePath);
				item.setType("DOC");
				docDao.insert(item);
				LogUtil.d("DocumentProcessActivity", "ret insert doc");
				LogUtil.d("DocumentProcessActivity", "ret insert mDocSavePath" + mDocSavePath);
			}
			
			if (mHisSavePaths != null && mHisSavePaths.size() > 0) {
				for (int i = 0; i < mHisSavePaths.size(); i++) {
					if(mHisSavePaths.get(i)!=null&&new File(mHisSavePaths.get(i)).exists()){
						Doc item = new Doc();
						item.setAssignId(mAssignmentId);
						item.setPath(mHisSavePaths.get(i));
						// mFileIdPaths must stay index-aligned with mHisSavePaths, because entry i
						// of one pairs with entry i of the other.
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
						// The same pairing applies here between mAttachSavePaths and
						// mAttachFileIdPaths.
						item.fileId=mAttachFileIdPaths.get(i);
						item.setType("ATTACH");
						docDao.insert(item);
					}
				}
			}
			
			docDao.close();
			// The signature image preference is saved only for type 1 documents that have a
			// non-null image path.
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
	
}
