package com.sysafen.anywher.offcial;

import admin.WriteLog;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Doc;
import com.sysafen.anywher.offcial.entity.RemoteFileBean;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DBUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 定义了文档的操作按钮
 */
public class DocumentProcessActivity extends MainActivity implements
		View.OnClickListener {

	/**
	 * Read in onResume before any other use, so it must be bound to its view before the first
	 * resume or onResume throws.
	 */
	ScrollView center_scroll;

	LinearLayout mFormInfoTv;

	private int mClickRow = 1;
	String mAssignmentId;
	int documentType;
	DefaultProgress mDefaultProgress;
	BackGroundThread backJobDoc,backJobAttch,
			backJobReject,backJobDocDown,backJobAttchDown,backJobOperators,backJobBiaoDan,
			backJobCollDoc;
	BackGroundThread mReadSubmitJob;

	int currentY;

	private EditText et;

	// 附件下载相关的变量
	private ArrayList<String> mAttachSavePaths;
	private ArrayList<String> mAttachFileIdPaths;
	int mSelectAttachPos;
	RemoteFileBean[] mRemoteAttachFiles;

	// OA正文下载相关的变量
	private ArrayList<String> mHisSavePaths;

	private ArrayList<String> mFileIdPaths;
	private String mDocSavePath;

	// OA转发操作相关的变量
	com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();

	int yzedocflag = 0;
	String wordEditHsitoryOpenUrl;
	private String wordOpenUrl;
	private String attachOpenUrl;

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
			WriteLog.writeBydate("---------  点击发送   ----------", getClass()
					.getName());
			Object[] params = {ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/hasOpinion.jsp", 16, mParams };
			backJobReject = new BackGroundThread(params, this, theHandler);
			backJobReject.start();
			break;
		}
		case R.id.recall_button:// 已送呈文件撤回
		{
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
			showDialog(4);
			break;
		}
		case R.id.revoke_button: // 撤销
			showDialog(5);
			break;
		case R.id.cacel_button: // 取消
			ret();
			break;
		case R.id.back_button: // 回退
		{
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
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			if (requestCode == 101) {
				if (resultCode == RESULT_OK
						&& this.documentType == 1) {
					// Reached only when the editor returned RESULT_OK, so data is expected to
					// carry an "OpReturn" extra; if it is missing, the equals call throws and the
					// catch below swallows it.
					Bundle b = data.getExtras();
					String mOpreturn = b.getString("OpReturn");
					// yzedocflag picks which saved copy the editor result belongs to: 1 is the
					// main text, 2 a history version, 3 an attachment. Only an "OpReturn" of
					// "Submit" records anything; any other value leaves the stored paths as they
					// were.
					if (yzedocflag == 1 && mOpreturn.equals("Submit")) {
						mDocSavePath = wordOpenUrl;
						DBUtil
								.saveDoc(DocumentProcessActivity.this, "DOC",
										mAssignmentId, mDocSavePath);

					} else if (yzedocflag == 2 && mOpreturn.equals("Submit")) {
						// The contains check keeps a history path from being listed or written to
						// the database twice when the same version is edited again.
						if (!mHisSavePaths.contains(wordEditHsitoryOpenUrl)) {
							mHisSavePaths.add(wordEditHsitoryOpenUrl);
							DBUtil.saveDoc(DocumentProcessActivity.this,
									"HISTORY", mAssignmentId,
									wordEditHsitoryOpenUrl);
						}
					} else if (yzedocflag == 3 && mOpreturn.equals("Submit")) {
						if (!mAttachSavePaths.contains(attachOpenUrl)) {
							mAttachSavePaths.add(attachOpenUrl);
							// The file id is appended in step with the save path, so both lists
							// only stay aligned if mSelectAttachPos still points at the attachment
							// that was opened.
							mAttachFileIdPaths
									.add(mRemoteAttachFiles[mSelectAttachPos].fileId);
							DBUtil.saveDoc(DocumentProcessActivity.this,
									"ATTACH", mAssignmentId, attachOpenUrl);
						}

					}

				}
			} else {
				switch (resultCode) {
				case RESULT_OK: {
					// An "APPROVE_SUCCESS" result means the document was already handled
					// elsewhere, so the screen closes instead of reloading.
					if (data != null && data.getAction() != null) {
						if (data.getAction().equals("APPROVE_SUCCESS")) {
							finish();
							return;
						}
					}
					// A BackGroundThread instance is started again here; whether it can be started
					// a second time depends on that class, not on this method.
					if (backJobBiaoDan != null) {
						backJobBiaoDan.start();
					}
					if (documentType == 1) {
						backJobOperators.start();
					}
					// mDefaultProgress has to be created before this branch is reached, or show
					// throws and the catch below hides it.
					mDefaultProgress.show();
				}
					break;
				case 101:
					break;
				default: {
					// 分发单人请求返回后移除对应行的提示图标
					if (requestCode == 1002) {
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
			// If the result handling fails partway, a path may already be in memory without being
			// saved to the database.
			e.printStackTrace();
		}
	}

	/**
	 * These ids are passed to showDialog; RETURN_DIALOG and REVOKE_DIALOG must stay 4 and 5 to
	 * match the showDialog calls in onClick.
	 */
	private static final int INPUT_OPINION_DIALOG = 1;

	private static final int RETURN_DIALOG = 4;
	private static final int REVOKE_DIALOG = 5;

	private static final int INFO_EXIT_BY_SAVE = 3;

	private static final int INFO_EXIT_BY_SUBMIT = 2;

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog d = null;
		LayoutInflater inflater = null;
		AlertDialog.Builder builder = null;
		View layout = null;
		switch (id) {
		case INPUT_OPINION_DIALOG: {
			inflater = LayoutInflater.from(getApplicationContext());
			builder = new AlertDialog.Builder(this);
			layout = inflater.inflate(R.layout.read_suggest_layout, null);
			et = (EditText) layout.findViewById(R.id.read_suggest);
			et.setText("已阅。");
			DialogInterface.OnClickListener oc1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					com.sysafen.anywher.beans.Params p = new com.sysafen.anywher.beans.Params();
					// The reply is tied to mParams.mID rather than mAssignmentId.
					p.mAssignmentId = mParams.mID;
					p.formId=mParams.formId;
					p.dataId=mParams.dataId;
					try {
						// The opinion is URL-encoded as UTF-8 before it is sent; an empty text
						// becomes "". The return and revoke dialogs below send their opinion
						// without encoding.
						p.mOpinion = URLEncoder.encode(
								et.getText() == null ? "" : et
										.getText().toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						p.mOpinion = "";
					}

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
			et = (EditText) layout.findViewById(R.id.read_suggest);
			et.setHint("请输入意见");
			TextView infoSureTextView = (TextView) layout
					.findViewById(R.id.info_sure_textview);
			infoSureTextView.setText("是否确认退回该文?");
			DialogInterface.OnClickListener oc1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					// The opinion is written into the shared mParams, so it stays set for any
					// later request that reuses mParams.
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
			et = (EditText) layout.findViewById(R.id.read_suggest);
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
			// The "save" and "close" buttons both only finish the activity; neither sends the
			// opinion anywhere.
			DialogInterface.OnClickListener oc2 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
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
		// The scroll position is recorded on every resume, before the saved file paths are
		// reloaded.
		currentY = center_scroll.getScrollY();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getUpdateFile();
	}

	// 获取更新后的文件路径
	public void getUpdateFile() {
		if(mDocSavePath!=null&&mDocSavePath.trim().length()>=5){
		}else{
			List<Doc>docs=DBUtil.getDocList(this, mAssignmentId, "DOC");
			LogUtil.d("DocumentProcessActivity", "docs"+docs);
			// Only the first DOC record is used as the main text path.
			if(docs.size()>0){
				String savePath=docs.get(0).getPath();
				if(savePath!=null){
					mDocSavePath = savePath;
				}
			}
		}
		// This branch also runs when mHisSavePaths is null, and it then adds to that same list, so
		// the list must be created before the first resume.
		if(this.mHisSavePaths==null||mHisSavePaths.size()==0){
			
			
			List<Doc>docs=DBUtil.getDocList(this, mAssignmentId, "HISTORY");
			if(docs.size()>0){
				for(int i=0;i<docs.size();i++){
					String savePath=docs.get(i).getPath();
					String fileId=docs.get(i).fileId;
					if(savePath!=null&&!mHisSavePaths.contains(savePath)){
						// Paths whose file no longer exists on the device are skipped, but their
						// file ids are still added. From then on the id list can be longer than
						// the path list.
						if(new File(savePath).exists()){
							mHisSavePaths.add(savePath);
						}
					}
					if(fileId!=null&&!mFileIdPaths.contains(fileId)){
						mFileIdPaths.add(fileId);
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
						if(new File(savePath).exists()){
							mAttachSavePaths.add(savePath);
						}
					}
					if(fileId!=null&&!mAttachFileIdPaths.contains(fileId)){
						mAttachFileIdPaths.add(fileId);
					}
					
				}
			}
		}
	}

	@Override
	public void onStop() {
		// Every running job is stopped when the activity leaves the foreground; backJobCollDoc is
		// not in this list.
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
}
