package com.sysafen.anywher.offcial;

import admin.WriteLog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.DocRelevant;
import com.sysafen.anywher.db.DocDao;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.DisplayUtil;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.util.ArrayList;

public class DocumentProcessActivity extends MainActivity implements OnClickListener {
	
	BackGroundThread backJobAttchDown;
	BackGroundThread backJobDocEditHostory;
	String imgId;
	String mAssignmentId;
	private ArrayList<String> mAttachSavePaths;
	DefaultProgress mDefaultProgress;
	private String mDocSavePath;
	private ArrayList<String> mHisSavePaths;
	private String username = "";
	
	/***
	 * 附件URl
	 */
	RemoteFileBean[] mRemoteAttachFiles;

	LinearLayout mAttachUrlContainer, mRelevantUrlContainer,mWordEditHistoryContainer;
	
	TextView mAttachUrlContainerTitle,mWordEditHistoryContainerTitle,mRelevantUrlContainerTitle;
	
	/**
	 * 相关公文URl
	 */
	DocRelevant[] mRemoteDocRelevant;
	
	/***
	 * wordEdit
	 */
	RemoteFileBean[]   mRemoteWordEditHistoryFiles;
	
	private void layoutAttach() {
		try {
			// For a null or empty list, the title and container keep whatever visibility and
			// children they already had.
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
				// The tag is the array index, not a position among visible buttons, so skipped
				// null entries do not shift later indexes.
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
				// This tag is overwritten on each pass and ends up holding the last non-null file
				// name.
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
				// Copied into a final local so the click listener can read the index after the
				// loop moves on.
				final int finalI=i;
				bt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						// The relevant document's assignmentId is sent under both keys, and type 3
						// opens it as a new instance of this same screen.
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
			// Like the attachment list, an empty history leaves the section as it was instead of
			// clearing it.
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
	 * Field names must match the JSON keys "status" and "result" in the submit reply, because Gson
	 * maps them by name.
	 */
	class SendResult {
		boolean status;
		String result;
	}



	/**
	 * Runs all uploads and the final send on a new thread. UI updates come back through mHandler
	 * or runOnUiThread.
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
					// The body file is uploaded only when a path longer than five characters is
					// set; shorter or null paths skip this step and do not count as failure.
					if (mDocSavePath != null && mDocSavePath.trim().length() > 5) {
						String urlPhotoUpload = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl2.jsp";
                        File file=new File(mDocSavePath);
						try{
							if(file.exists()) {
								WriteLog.writeBydate("正在上传正文mDocSavePath " + mDocSavePath, this.getClass().getName());
								String result = FileUtils.uploadImage(false, urlPhotoUpload, mDocSavePath, assignmentId);
								// Success is judged only by the reply text containing "true"; a
								// null reply or any other text is reported as a body upload
								// failure (10011). A missing file reports 10014 instead.
								if (result == null || !result.contains("true")) {
									Message message = new Message();
									message.what = 10011;
									mHandler.sendMessage(message);
									fileSuccess = false;
								}
							} else{
								Message message = new Message();
								message.what = 10014;
								mHandler.sendMessage(message);
								fileSuccess = false;
							}
						}catch (Exception e){
							Message message = new Message();
							message.what = 10011;
							mHandler.sendMessage(message);
							fileSuccess = false;
						}
					}
					// 历史修订提交
					String urlWordEditRecord = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl3.jsp";
					// Every history path is tried even after an earlier one fails, so several
					// 10012/10016 messages can be sent in one submit.
					if (mHisSavePaths.size() > 0) {
						for (int i = 0; i < mHisSavePaths.size(); i++) {
							String hisSavePath = mHisSavePaths.get(i);
							WriteLog.writeBydate("正在上传历史修订hisSavePath " + hisSavePath, this.getClass().getName());
							if (hisSavePath != null && hisSavePath.trim().length() > 5) {
                                File file=new File(hisSavePath);
								try{
									if(file.exists()) {
										// History revisions are tied to mAssignmentId, not to the
										// assignmentId argument used for the body.
										String result = FileUtils.uploadWordEditRecord(false, urlWordEditRecord, hisSavePath, mAssignmentId);
										if (result == null || !result.contains("true")) {
											Message message = new Message();
											message.what = 10012;
											mHandler.sendMessage(message);
											fileSuccess = false;
										}
									} else{
										Message message = new Message();
										message.what = 10016;
										mHandler.sendMessage(message);
										fileSuccess = false;
									}
								}catch (Exception e){
									Message message = new Message();
									message.what = 10012;
									mHandler.sendMessage(message);
									fileSuccess = false;
								}

							}
						}
					}
					// 附件提交
					String urlAttachRecord = ServerIConst.getConnectUrlUpload() +"/signpic/returnUrl5.jsp";
					// Attachments follow the same rules as history, reporting 10013 for a failed
					// upload and 10015 for a missing file, and are sent with username.
					if (mAttachSavePaths.size() > 0) {
						for (int i = 0; i < mAttachSavePaths.size(); i++) {
							String attachSavePath = mAttachSavePaths.get(i);
							WriteLog.writeBydate("正在上传附件attachSavePath " + attachSavePath, this.getClass().getName());
							if (attachSavePath != null && attachSavePath.trim().length() > 5) {
                                File file=new File(attachSavePath);
								try {
									if (file.exists()) {
										String result = FileUtils.uploadAttachRecord(false, urlAttachRecord, attachSavePath, username);
										if (result == null || !result.contains("true")) {
											Message message = new Message();
											message.what = 10013;
											mHandler.sendMessage(message);
											fileSuccess = false;
										}
									} else {
										Message message = new Message();
										message.what = 10015;
										mHandler.sendMessage(message);
										fileSuccess = false;
									}
								}catch (Exception e){
									Message message = new Message();
									message.what = 10013;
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
						// If the request throws, resultStr stays empty. Gson returns null for
						// empty input, which leads to the network-retry message below.
						resultStr = FileUtils.uploadSign(true, submitYjpsUrl, null, assignmentId,imgId);
						WriteLog.writeBydate("发送结果 resultStr"+resultStr, this.getClass().getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					sendResult = gson.fromJson(resultStr, SendResult.class);
					// The local draft is deleted only when the server reports status true, so a
					// failed send keeps it for another try.
					if(sendResult != null && sendResult.status){
						DocDao docDao = new DocDao(getApplicationContext());
						docDao.delete(assignmentId);
						docDao.close();
					}
					// Built off the UI thread and read inside runOnUiThread, so it must stay
					// effectively final.
					String msg = sendResult != null ? sendResult.result : "您的网络不稳定，请重新点击发送";
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mDefaultProgress != null) {
								mDefaultProgress.hidden();
							}
							Toast.makeText(DocumentProcessActivity.this,msg, Toast.LENGTH_SHORT).show();
							// This text doubles as the failure marker: the screen stays open only
							// when msg is exactly the retry text, and any server result closes it.
							// Changing one string without the other breaks this check.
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

}
