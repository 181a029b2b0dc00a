package com.sysafen.anywher.offcial;

import admin.WriteLog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.beans.DocRelevant;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.JsonUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ToastUtil;
import com.sysafen.anywher.utils.Util;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentProcessActivity extends MainActivity implements View.OnClickListener{
	ScrollView center_scroll;
	int currentY;
	LinearLayout mReturnButton,mTransferButton,mFenYueButton,mDeleteOpinionButton,mColletionButton,mSubmitButton,mApproveButton,mRevokeButton,mBackButton;
	LinearLayout mAttachUrlContainer,mWordEditHistoryContainer,mRelevantUrlContainer;
	TextView mTransferButtonText;
	JSONArray mJsonOperators;
	RemoteFileBean[] mRemoteAttachFiles,mRemoteWordEditHistoryFiles;
	DocRelevant[] mRemoteDocRelevant;
	/*
	 * The word edit history open url when the edited history doc downloaded
	 */
	String wordEditHsitoryOpenUrl;
	
	String mFormJson,mAssignmentId;
	ProgressDialog mProgressDialog;
	JSONObject mJsonReject,mJsonRecall,mJsonCollAdd,mJsonCollCancel,mJsonAttentionCancel;
	private boolean isSourceMain = true;
	
	/*
	 * word doc open file url
	 */
	private String wordOpenUrl;
	/**
	 * 批示图片上传个数
	 */
	int suImgSize,imgSize;
	/*
	 * 文档类型：为 1 时以可编辑方式打开
	 */
	int documentType;
	DefaultProgress mDefaultProgress;
	
	boolean worDocHasDown = false;
	private long mWordCreateTime = 0;
	/*
	 * Http 下载类
	 */
	HttpDownloadFile downloadUtil = new HttpDownloadFile();


	BackGroundThread backJobDoc,backJobAttch,backJobDocEditHostory, backJobRelevantDoc;
	/**
	 * Dispatches background-job results by msg.what. Every case runs on the thread that owns this
	 * Handler, and any exception not caught inside a case is swallowed by the outer catch, so one
	 * bad message never stops later ones.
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
				case 100:
					try {
						if(mFormJson != null){
							layoutForm();
						}else{
							ToastUt.showShort("加载表单数据失败!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Loading is chained: 100 starts backJobDoc, 200 starts the edit-history and
					// relevant-doc jobs, and 900 starts the attachment job. Reordering these
					// starts changes which sections appear first. This start runs even when
					// layoutForm failed or mFormJson was null.
					if(backJobDoc != null){
						backJobDoc.start();
					}
					break;
				case 400:
					LogUtil.d("DocumentProcessActivity", "in 打开文件");
					if(wordOpenUrl == null){
						worDocHasDown = false;
						Toast.makeText(DocumentProcessActivity.this, "正文文件损坏，请重新下载.", Toast.LENGTH_LONG).show();
						break;
					}
					// The body is opened only while downloadUtil.getFlag() is false. Otherwise the
					// message is dropped with no toast.
					if(!downloadUtil.getFlag()){
						try {
							File file = new File(wordOpenUrl);
							if(file.exists()){
								WriteLog.writeBydate("---------  打开正文 ----------",this.getClass().getName());
								WriteLog.writeBydate("正文url"+wordOpenUrl, this.getClass().getName());
								
								// Only the first successful open records the file time. Later
								// opens of the same activity keep that value because it is no
								// longer 0.
								if(mWordCreateTime == 0)
									mWordCreateTime = file.lastModified();
								
								worDocHasDown = true;
								// documentType 1 opens the body editable ("1" or "Normal"); any
								// other value opens it read-only. The trailing 1 and "WORD" mark
								// it as the body, where 2 and "DOC_EDIT" mark edit history.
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
				case 300:
					if(mAttachUrlContainer != null && mRemoteAttachFiles != null && mRemoteAttachFiles.length > 0){
						try {
							layoutAttach();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DocumentProcessActivity.this, "系统异常.", Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 500:
					openAttch();
					break;
				case -1:
					// Re-login
					reLogin();
					
					// reLogin runs before the toast. If EXCEPTION_MSG is absent, msgData is null
					// and the last branch shows a null message.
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
				case 900:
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
				case 901:
					if(mRelevantUrlContainer != null && mRemoteDocRelevant != null && mRemoteDocRelevant.length > 0){
						try {
							layoutRelevant();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DocumentProcessActivity.this, "系统异常.", Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 1000:
					if(wordEditHsitoryOpenUrl == null){
						ToastUt.showShort("附件文件损坏，请重新下载.");
						break;
					}
					// As with the body, history opens only when getFlag() is false. A missing file
					// is ignored silently here, unlike case 400.
					if(!downloadUtil.getFlag()){
						LogUtil.d("tttttttt", "wordEditHsitoryOpenUrl"+wordEditHsitoryOpenUrl);
						if(new File(wordEditHsitoryOpenUrl).exists()){
							WriteLog.writeBydate("---------  打开历史修订   ----------", this.getClass().getName());
							WriteLog.writeBydate("打开历史修订url"+wordEditHsitoryOpenUrl, this.getClass().getName());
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
					
					// Each 11111 message counts one uploaded image. The scroll back to currentY
					// happens once, when the count reaches imgSize. If imgSize is 0 it never
					// scrolls, since the count is at least 1.
					suImgSize++;
					if(imgSize==suImgSize){
						center_scroll.smoothScrollTo(0, currentY); 
					}
					
					break;
					
				/**
				 *  获取操作按钮数据后进行布局
				 */
				case 700:
					if(mJsonOperators != null && mJsonOperators.length() > 0){
						// A failure on one entry is caught per item, so the remaining operators
						// are still processed.
						for(int i = 0; i < mJsonOperators.length(); i++){
							try {
								JSONObject jsonObject = mJsonOperators.getJSONObject(i);
								// Entries with a blank actionName are skipped entirely. A missing
								// actionId stays "", which matches no branch.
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
									// Only the first matching branch applies. "edocbanli" is a
									// substring match, while the others are exact. Most buttons
									// require documentType 1.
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
									else if(!actionId.equals("RelatedFiles") || !isSourceMain){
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
				case 1403:
					LogUtil.d("DocumentProcessActivity333", "修改文件回调  RETURN_SUBMIT_OVER");
					 // Cases 1403, 600, 800, 1401 and 1402 all read mJsonReject, so whichever job
					 // ran last determines its content.
					 if(mJsonReject == null){
						 Toast.makeText(DocumentProcessActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
						 break;
					 }
					if(!JsonUtils.isBlank(mJsonReject,"status")) {
						// A non-boolean "status" throws here, and the outer catch absorbs it with
						// no toast.
						boolean resultFlag = mJsonReject.getBoolean("status");
						if(resultFlag){
							WriteLog.writeBydate("发送结果"+mJsonReject, this.getClass().getName());
							// On success the approval images are uploaded for mAssignmentId.
							// Failure shows dialog 2 instead.
							submitPishiImage(mAssignmentId);
						}else{
							showDialog(2);
						}
						
					}else{
						Toast.makeText(DocumentProcessActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
					}
					break;
				case 600:
					 if(mJsonReject == null){
						 ToastUt.showShort("公文回退失败.");
						 break;
					 }
					 if(!JsonUtils.isBlank(mJsonReject,"result")) {
						try{
							ToastUt.showShort(mJsonReject.getString("result"));
						} catch (Exception e) {
							 e.printStackTrace();
							 try{
								// This retries the same getString. If the first call failed, this
								// one is expected to fail the same way, and only the logging
								// differs.
								ToastUt.showShort(mJsonReject.getString("result")); 
							 }catch (JSONException e1) {
								e1.printStackTrace();
							 }
						}
					 }else{
						 ToastUt.showShort("公文回退失败,接口异常."); 
					 }
					 break;
				case 800:
					try {
						if(mJsonReject == null){
							Toast.makeText(DocumentProcessActivity.this, "意见回复失败.", Toast.LENGTH_LONG).show();
							 break;
						 }
						 if(!JsonUtils.isBlank(mJsonReject,"result")) {
							Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
							// The result text is toasted before checking status, so the user sees
							// the server message even when the page stays open.
							if(mJsonReject.getBoolean("status")){
								finish();
							}
						 }else{
							 Toast.makeText(DocumentProcessActivity.this, "意见回复失败,网络异常.", Toast.LENGTH_LONG).show();
						 }
					} catch (JSONException e) {
						// If "status" is missing or not boolean, the result text is still shown.
						try {
							Toast.makeText(DocumentProcessActivity.this, mJsonReject.getString("result"), Toast.LENGTH_LONG).show();
						} catch (JSONException e2) {
						}
						e.printStackTrace();
					}
						
					break;
				case 1200://取消收藏
					if(mJsonCollCancel == null){
						ToastUt.showShort("取消收藏失败");
						 break;
					 }
					if(!JsonUtils.isBlank(mJsonCollCancel,"result")){
						try {
							// finish() is called before the toast. The toast still appears because
							// finish only schedules the activity to close.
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
				case 1300://收藏公文
					if(mJsonCollAdd == null){
						ToastUt.showShort("收藏公文失败.");
						 break;
					 }
					// Collecting never closes the page, unlike the cancel cases, which finish on
					// status true.
					if(!JsonUtils.isBlank(mJsonCollAdd,"result")){
						try {
							ToastUt.showShort(mJsonCollAdd.getString("result"));
						} catch (JSONException e) {
							ToastUt.showShort("收藏公文失败,接口异常.");
						}
					}else{
						ToastUt.showShort("收藏公文失败,接口异常.");
					}
					break;
				case 1400://取消关注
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
				case 1100://公文撤回
					if(mJsonRecall == null){
						ToastUt.showShort("公文撤回失败.");
						 break;
					 }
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
				case 1401:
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
				case 1402:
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

}
