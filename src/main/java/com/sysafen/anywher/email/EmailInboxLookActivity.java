/*
 * Shows one mail. onCreate reads msgId and EMAIL_TYPE from the extras, builds the view and starts
 * a BackGroundThread with a null argument array, which doBackGround treats as the mail fetch. The
 * fetch fills the sender, receiver, title, content and attachment fields. Results come back
 * through thisHandler: COMPLETE fills the info table and attachment buttons, DOWN_COMPLETE opens
 * the downloaded file, and any other code shows a network toast and closes the screen. Each
 * attachment button starts a second thread with a one-element index array, which selects the
 * download branch. The forward/edit and reply buttons open NewEmailActivity.
 */
package com.sysafen.anywher.email;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.RowBeanOld;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.OpenFileUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ToastUtil;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.sysafen.newUI.components.utils.UIUtils;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邮件查看
 */
public class EmailInboxLookActivity extends MainActivity {

	private Button mProcessBtn; // 转发或编辑按钮
	private Button mCloseBtn; // 关闭按钮

	private Button mReplyBtn; // 回复按钮

	private int mEmailType; // 邮件转发编辑flag   1、2为转发  其他为编辑
	/**
	 * Receiver ids from the mail JSON, passed on only when a draft is edited.
	 */
	private String mReceiverIds;
	private String mMsgId; // 查看邮件ID

	private String mSender; // 发件人
	private String mSenderId; // senderId
	private String mReceiver; // 收件人
	private String mEmailTitle; // 邮件标题
	private String mContent; // 邮件文本内容

	/**
	 * One row per attachment: [0] starts as the display name and layoutAttach overwrites it with
	 * the local file name; [1] is the download URL.
	 */
	private String[][] mAttachUrl; // 附件集合

	// 消息标识
	private static final int COMPLETE = 1;

	/**
	 * Codes for thisHandler; any other value, such as -1 or an unset 0, is handled as a failure
	 * that closes the screen.
	 */
	private static final int DOWN_COMPLETE = 2;
	// 邮件数据加载线程
	private BackGroundThread mBackGround;

	// 附件下载线程
	private BackGroundThread mAttachDown;

	private ImageView returnView;

	private DefaultProgress mDefaultProgress;
	private LinearLayout center;

	/**
	 * Computed again in onCreate after super.onCreate has run, so the cache path read at that
	 * point is the one used.
	 */
	private String ATTACH_PATH = userSetCachePath + "/email/attach/"; // 附件下载路径

	/**
	 * Full local path of the latest download, set before the download starts and opened on
	 * DOWN_COMPLETE.
	 */
	private String mCurrentFileUrl;

	/**
	 * Display name of the attachment last clicked, used to build the name of the downloaded file.
	 */
	private String mFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
		LayoutInflater li = LayoutInflater.from(this);

		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("msgId")) {
			mMsgId = extras.getString("msgId");
		}
		// Without a non-blank mail id the screen closes before any view is built or any thread is
		// started.
		if (mMsgId == null || mMsgId.equals("") || mMsgId.trim().length() <= 0) {
			Toast.makeText(this, "未找到邮件信息", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (extras.containsKey("EMAIL_TYPE")) {
			mEmailType = extras.getInt("EMAIL_TYPE");
		}

		ATTACH_PATH = userSetCachePath + "/email/attach/";

		// Inserts the mail id only if the cache path contains the $msgId placeholder.
		ATTACH_PATH = ATTACH_PATH.replace("$msgId", mMsgId);
		// Assigns a static field, so all instances of this activity share the service.
		httpClientService = new HttpClientService(getApplicationContext(), getClass().getName());
		center = (LinearLayout) findViewById(R.id.center_content);
		center.removeAllViews();
		View vs = li.inflate(R.layout.email_inbox_look_view, null);
		LinearLayout bottomLay = (LinearLayout) vs.findViewById(R.id.email_bottom_lay);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		center.addView(vs, lp);

		returnView = (ImageView) findViewById(R.id.log_image);
		returnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mProcessBtn = (Button) vs.findViewById(R.id.email_process);
		// 根据邮件类型设置按钮文字
		if (mEmailType == 1 || mEmailType == 2) { // 转发
			mProcessBtn.setText("转   发");
		} else {
			mProcessBtn.setText("编  辑");
		}

		mReplyBtn = (Button) vs.findViewById(R.id.email_reply);

		if (mEmailType == 1) {
			mReplyBtn.setVisibility(View.VISIBLE);
		} else {
			// For any type other than 1, the child at index 1 of the bottom bar is removed from
			// the layout.
			bottomLay.removeViewAt(1);
		}

		mProcessBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("content", mContent);
				bundle.putInt("EMAIL_TYPE", mEmailType);
				// Forwarding clears the receiver; editing a draft keeps the stored receivers and
				// their ids.
				if (mEmailType == 1 || mEmailType == 2) { // 转发
					bundle.putString("subject", "Fwd:" + mEmailTitle); // 标题
					bundle.putString("receiver", ""); // 收件人
					bundle.putString("EMAIL_COMPOSE_ACTION", "FORWARD_ACTION");
				} else {
					bundle.putString("subject", mEmailTitle); // 标题
					bundle.putString("EMAIL_COMPOSE_ACTION", "DRAFT_EDIT_ACTION");
					bundle.putString("receiver", mReceiver == null ? "" : mReceiver); // 收件人
					bundle.putString("receiverOrganId", mReceiverIds == null ? "" : mReceiverIds);
				}
				if (mMsgId != null) {
					bundle.putString("msgId", mMsgId);
				}

				intent.putExtras(bundle);
				intent.setClass(EmailInboxLookActivity.this, NewEmailActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		mReplyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("subject", "Re:" + mEmailTitle); // 标题
				// The reply quotes the original body below a separator line and is addressed to
				// the original sender.
				bundle.putString("content", "\n\n====================\n" + mContent); // 正文
				bundle.putInt("EMAIL_TYPE", mEmailType);
				bundle.putString("receiver", mSender == null ? "" : mSender); // 收件人
				bundle.putString("receiverOrganId", mSenderId == null ? "" : mSenderId);
				bundle.putString("EMAIL_COMPOSE_ACTION", "REPLY_ACTION");
				intent.putExtras(bundle);
				intent.setClass(EmailInboxLookActivity.this, NewEmailActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// The progress dialog is shown before the thread starts, so the handler's hidden() call
		// can close it.
		mBackGround = new BackGroundThread(null, this, thisHandler);
		if (mDefaultProgress != null) {
			mDefaultProgress.show();
		}
		if (mBackGround != null) {
			mBackGround.start();
		}
		aWellcome.setText("邮件内容");
	}

	// 处理获取邮件信息成功后，界面刷新信息。若是获取邮件失败，结束此页面回到邮件列表。
	private Handler thisHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			// The handler is created along with the activity, so it runs on the main thread; every
			// message closes the progress dialog first, whatever its code.
			super.handleMessage(msg);
			// 如果不为空，则关闭进度条
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}
			// Builds the views from the fields that doBackGround filled before sending COMPLETE.
			if (msg.what == COMPLETE) {
				layoutInfo();
				layoutAttach();
			} else if (msg.what == DOWN_COMPLETE) {
				if (mCurrentFileUrl == null) {
					return;
				}
				OpenFileUtil.openFileWithUrl(EmailInboxLookActivity.this, mCurrentFileUrl);
			} else {
				// The toast text depends on whether any network is active; either way the screen
				// then closes.
				NetWorkImpl network = new NetWorkImpl(EmailInboxLookActivity.this);
				if (!network.hasNetWorkActivite()) {
					ToastUtil.showToast(EmailInboxLookActivity.this, "目前网络不可用,请检查网络或稍后重试！");
				} else {
					ToastUtil.showToast(EmailInboxLookActivity.this, "网络连接异常，请检查网络或稍后重试！");
				}
				finish();
			}
		}
	};

	/**
	 * 邮件发送或保存成功返回时，关闭此页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是否是发送邮件后的反应回来的
		if (resultCode == -1 && data != null && data.getAction().equals("send_or_save_success")) {
			// -1 equals Activity.RESULT_OK; an OK result whose action is send_or_save_success
			// closes this screen as well.
			finish();
		}
	};

	@Override
	public void onResume() {
		super.onResume();

	};

	/**
	 * 当前activity停止时回调
	 * 
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The attachment download is stopped when hidden; the mail loader runs on until destroy.
		if (mAttachDown != null) {
			mAttachDown.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBackGround != null) {
			mBackGround.stop();
		}
	}

	/**
	 * 邮件各主要内容填充
	 */
	private void layoutInfo() {
		System.out.println("------------------------");
		LinearLayout infoLayout = (LinearLayout) findViewById(R.id.email_info_show);

		// Rows are shown in the order sender, receiver, subject, body; old views are removed first
		// so that a repeated COMPLETE does not duplicate the table.
		List<RowBeanOld> l = new ArrayList<RowBeanOld>();
		l.add(new RowBeanOld("发件人", mSender, 0));
		l.add(new RowBeanOld("接收人", mReceiver, 1));
		l.add(new RowBeanOld("标题", mEmailTitle, 2));

		l.add(new RowBeanOld("正文", mContent, 3));
		infoLayout.removeAllViews();

		UIUtils uiu = new UIUtils(this);
		infoLayout.addView(uiu.getTableView(l, null));

	}

	/**
	 * 附件栏动态加入可下载按钮
	 */
	private void layoutAttach() {
		LinearLayout layout = findViewById(R.id.email_attach_linear);
		// Rows that are null or have an empty URL get no button.
		if (null != mAttachUrl && mAttachUrl.length > 0) {
			for (int i = 0; i < mAttachUrl.length; i++) {
				if (mAttachUrl[i] != null && !"".equals(mAttachUrl[i][1])) {
					final String fileName = mAttachUrl[i][0];
					String ex = ".doc";
					// The extension runs from the first dot to the end, e.g. report.v2.pdf gives
					// .v2.pdf; a name without a dot falls back to .doc.
					if (fileName.indexOf(".") > -1) {
						ex = fileName.substring(fileName.indexOf("."), fileName.length());
					}
					Button b = new Button(this);
					b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewMesureUtils.dip2px(this, 70)));
					b.setEllipsize(TextUtils.TruncateAt.END);
					b.setMaxLines(1);
					// 文字垂直居中
					b.setGravity(Gravity.CENTER_VERTICAL);
					b.setText(fileName);
					b.setTextColor(Color.BLUE);
					// The row index is stored as the tag and read back as a string by doBackGround
					// to pick the attachment.
					b.setTag(i);
					b.setPadding(ViewMesureUtils.dip2px(this, 5), ViewMesureUtils.dip2px(this, 10), ViewMesureUtils.dip2px(this, 5),
							ViewMesureUtils.dip2px(this, 10));

					Drawable fileBackDrawable = this.getApplicationContext().getResources().getDrawable(R.drawable.shape_bottom_top_corner_line);
					b.setBackgroundDrawable(fileBackDrawable);
					// 本地文件名
					mAttachUrl[i][0] = mMsgId == null ? String.valueOf(System.currentTimeMillis()) + ex : mMsgId + String.valueOf(System.currentTimeMillis()) + ex;
					// By now column 0 of the row holds the local name (mail id, current
					// milliseconds, then the extension); the original name survives only in the
					// captured fileName.
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							// A download starts only after read/write permission is granted.
							requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
								@Override
								public void onGranted() {
									mFileName = fileName;
									v.setBackgroundColor(Color.YELLOW);
									// A one-element array holding the row index selects the
									// download branch of doBackGround.
									mAttachDown = new BackGroundThread(new Object[] { v.getTag().toString() }, EmailInboxLookActivity.this, thisHandler);
									if (mAttachDown != null) {
										mAttachDown.start();
									}

									// Replacing mDefaultProgress lets the handler close this
									// dialog when the download result arrives.
									mDefaultProgress = new DefaultProgress(EmailInboxLookActivity.this, "数据加载中,请稍候...");
									mDefaultProgress.show();
								}

								@Override
								public void onDenied() {
									ToastUt.showShort("申请权限被拒绝！");
								}
							});
						}
					});
					layout.addView(b);

				}
			}
		}
	}

	// 用于调用网络接口进行邮件数据获取
	private static HttpClientService httpClientService;

	@Override
	public void doBackGround(Object[] objs) {
		// A fresh Message for each call; its what field stays 0 unless a branch sets it.
		Message msg = new Message();
		Bundle b = new Bundle();
		try {
			// 如果传入参数不为null且长度为1,则下载附件
			if (objs != null && objs.length == 1) {
				int index = Integer.parseInt(objs[0].toString());

				// 取得本地文件名
				String originName = mAttachUrl[index][0];
				// 下载文件名为 附件文件名#本地文件名
				String dFileName = Util.getFileName(mFileName) + "#" + originName;

				// Recorded before the download so that DOWN_COMPLETE knows which file to open.
				mCurrentFileUrl = ATTACH_PATH + File.separator + dFileName;
				// 清除缓存，成功后调用下载接口下载文件
				if (Util.clearHisFiles(ATTACH_PATH)) {
					// The download runs only if clearing the folder succeeds; otherwise what stays
					// 0, and the handler treats that as a failure and closes the screen.
					try {
						httpClientService.downLoadAttach(mAttachUrl[index][1], ATTACH_PATH, dFileName);
						msg.what = DOWN_COMPLETE;
					} catch (Exception e) {
						msg.what = -1;
						b.putString("errMsg", "下载附件失败");
					}
				}

				// The download thread stops itself and clears its own reference before reporting.
				if (mAttachDown != null) {
					mAttachDown.stop();
				}
				mAttachDown = null;
				// 发送消息至界面
				thisHandler.sendMessage(msg);
				// Returning here keeps a download from also running the mail fetch.
				return;
			}

			// Mail fetch branch, reached when the argument array is null or does not have exactly
			// one element.
			String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/queryMailDetail.jsp";

			JSONObject result = null;
			result = httpClientService.getEmailContent(url, mMsgId);
			LogUtil.d("eeeeeemail", "json" + result);
			// Success requires status to be true; getString and getJSONArray throw on missing
			// keys, and the outer catch turns that into code -1.
			if (result != null && result.getBoolean("status")) { 
				JSONObject mailJson = result.getJSONObject("result");
				if (mailJson != null) {
					mSender = mailJson.getString("sender");
					mSenderId = mailJson.getString("senderOrganId");
					mReceiver = mailJson.getString("receiver");
					mReceiverIds = mailJson.getString("receiverOrganId"); 
					mEmailTitle = mailJson.getString("subject");
					mContent = mailJson.getString("content");
					JSONArray attaches = mailJson.getJSONArray("attachment");
					if (null != attaches && attaches.length() > 0) {
						// Sized to the attachment count, replacing any earlier array.
						mAttachUrl = new String[attaches.length()][2];
						for (int i = 0; i < attaches.length(); i++) {
							JSONObject attact = attaches.getJSONObject(i);
							if (null != attact) {
								mAttachUrl[i][0] = attact.getString("fileName");
								mAttachUrl[i][1] = attact.getString("fileUrl");
							}
						}
					}
				} 
				msg.what = COMPLETE;
			} else {
				// 封装错误信息
				msg.what = -1;
				b.putString("errMsg", "获取邮件信息失败");
			} 
		} catch (Exception e) {
			// Failures are written to the log file with a timestamp and reported to the handler
			// with code -1.
			WriteLogUtil.writer(new Date().toLocaleString() + "    " + e.getMessage());
			e.printStackTrace();
			msg.what = -1;
			b.putString("errMsg", e.getMessage());
		}
		// 发送消息
		thisHandler.sendMessage(msg);
	}

}
