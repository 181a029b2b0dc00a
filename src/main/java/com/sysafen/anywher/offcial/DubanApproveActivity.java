/*
 * Collects an approval instruction for one supervised item, identified by the "collectId" intent
 * extra, and submits it to the server. The inherited sing_out button checks the text and opens a
 * confirmation dialog. Confirming shows a progress indicator and posts the text on a new thread.
 * That thread reports back through mHandler with what set to 1, 0 or -1. On the main thread, the
 * handler then either returns RESULT_OK and finishes, or shows a toast. The opinion and textView
 * fields carry the dialog text between onClick and onCreateDialog.
 */
package com.sysafen.anywher.offcial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.ModuleConfig;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

public class DubanApproveActivity extends MainActivity implements IJob,
		OnClickListener {
	public static final String APPROVE_SUCCESS = "APPROVE_SUCCESS";

	private static final String JOB_ERROR_MSG = "JOB_ERROR_MSG";
	private static final int SUGGEST_CHOOSE_DIALOG = 400;

	private DefaultProgress mDefaultProgress;
	private TextView textView;
	private static final int SURE_DIALOG = 300;

	private EditText mSuggestText;
	private Button mSuggestChooseBtn;
	private String collectId;

	private BackGroundThread mSubmitJob;
	private HttpClientService httpService;
	private String opinion;
	boolean ebenImageShouldSubmit = false;
	/**
	 * Action put on the result intent when the server reports a true status.
	 */
	public static String DUBAN_SUCCESS = "success";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android accepts window features only before content is set, so this request comes before
		// the inherited onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The pad layout is used when ModuleConfig.isPadSystem() is true, otherwise the phone
		// layout.
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				ModuleConfig.isPadSystem() ? R.layout.approve_activity_pad
						: R.layout.approve_activity, null);
		// Clears whatever the base activity put in the center container so that only this screen's
		// layout shows.
		this.aCenterContainer.removeAllViews();
		this.aCenterContainer.addView(layout);
		this.aSingOut.setText("确定");
		this.aSingOut.setOnClickListener(this);
		this.mLogView.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.scroll_lay))
				.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.scroll_lay))
				.setVisibility(View.GONE);
		LinearLayout mLinearLayout_xiaobiao = (LinearLayout) findViewById(R.id.approve_opinion_lay);
		mLinearLayout_xiaobiao.setVisibility(View.VISIBLE);
		mSuggestChooseBtn = (Button) findViewById(R.id.suggest_choose_btn);
		mSuggestChooseBtn.setVisibility(View.GONE);
		Bundle bunldeExtras = getIntent().getExtras();
		if (bunldeExtras.containsKey("collectId")) {
			collectId = bunldeExtras.getString("collectId");
		}
		// A missing extra only shows a warning toast; the activity stays open with collectId null.
		if(collectId==null){
			Toast.makeText(this, "数据异常(公文ID为空),请刷新重试.", Toast.LENGTH_LONG).show();
		}
		mSuggestText = (EditText) findViewById(R.id.edit_aggust);
		mSuggestText.setHint("批示意见");
		fixButtonHeight(mSuggestChooseBtn, mSuggestText);
		aWellcome.setText("督办批示");
	}

	public void fixButtonHeight(Button button, EditText editText) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		final String suggest = mSuggestText.getText().toString();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	class OPION {
		public RadioButton radioButton;
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. The progress is hidden first for every code.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setAction(DUBAN_SUCCESS);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 0:
				Toast.makeText(DubanApproveActivity.this, "办理失败", Toast.LENGTH_LONG)
						.show();
				break;
			// The network state is checked when the message is handled, so the toast tells "no
			// network" apart from "network present but the request failed".
			case -1:
				NetWorkImpl mNetWorkImpl = new NetWorkImpl(
						DubanApproveActivity.this);
				if (!mNetWorkImpl.hasNetWorkActivite()) {
					Toast.makeText(DubanApproveActivity.this,
							"目前网络不可用,请检查网络或稍后重试！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(DubanApproveActivity.this,
							"网络连接异常，请检查网络或稍后重试！", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	/**
	 * Only SURE_DIALOG is built; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		switch (id) {
		case SURE_DIALOG:
			LayoutInflater inflater = LayoutInflater.from(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = inflater.inflate(R.layout.info_sure_layout, null);
			// onCreateDialog runs only the first time SURE_DIALOG is shown; later shows refresh
			// this text in onClick before the dialog is shown again.
			String text = "确认提交处理吗?" + "\n处理意见为:" + opinion;
			textView = (TextView) view.findViewById(R.id.info_sure_textview);
			textView.setText(text);
			dialog = builder
					.setTitle("确认提交吗？")
					.setView(view)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 确定按钮事件处理
									mDefaultProgress = new DefaultProgress(
											DubanApproveActivity.this,
											"正在提交,请稍候...");
									mDefaultProgress.show();
									// A new service instance is made on each confirmation and is
									// named after the activity's class.
									httpService = new HttpClientService(
											getApplicationContext(),getClass().getName());
									// The request runs off the main thread; its result reaches the
									// UI only through mHandler.
									new Thread(new Runnable() {
										public void run() {
											Message mMessage = new Message();
											try {
												String suggest = mSuggestText
														.getText().toString();
												// Code 1 needs the response's "status" to be true
												// and 0 means false. Any exception, whether from the
												// request or from reading the response, becomes -1.
												if(httpService.dubanShenPi(ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/edoc/submitDuBanYiJian.jsp",collectId,suggest).getBoolean("status")){
													mMessage.what = 1;
												}else{
													mMessage.what = 0;
												}
											} catch (Exception e) {
												mMessage.what = -1;
											} finally {
												// Sending in finally means the handler gets a
												// message on every path, so the progress indicator
												// is always hidden.
												mHandler.sendMessage(mMessage);
											}

										}
									}).start();
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without setting a result.
		case R.id.log_image:
			finish();
			break;
		case R.id.sing_out:
			opinion = mSuggestText.getText().toString();
			// Input that is empty or only spaces is rejected. For example "  " trims to length 0,
			// so the toast shows and no dialog opens.
			if (opinion.trim().length() <= 0) {
				Toast.makeText(this, "请输入批示意见!", Toast.LENGTH_LONG).show();
				return;
			}
			// textView stays null until the dialog is first built, and then onCreateDialog sets
			// the text itself.
			if (textView != null) {
				textView.setText("确认提交处理吗?" + "\n处理意见为:" + opinion);
			}
			showDialog(SURE_DIALOG);
			break;
		}

	}

	static private String[] opinions = { "同意拟办意见", "同意", "已阅", "已核" };

	/**
	 * Puts the text of the clicked row into the editor and then dismisses the dialog passed in at
	 * construction.
	 */
	public class MyOnClickListener implements OnClickListener {
		private AlertDialog dialog;

		public MyOnClickListener(AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The clicked view must be a LinearLayout whose child at index 1 is a TextView, or the
			// casts throw.
			LinearLayout layout = (LinearLayout) v;
			mSuggestText.setText(((TextView) layout.getChildAt(1)).getText()
					.toString());
			// Places the cursor after the last character; for "同意" the length is 2, so the
			// selection is 2.
			mSuggestText.setSelection(((TextView) layout.getChildAt(1))
					.getText().toString().length());
			dialog.dismiss();
		}
	}

	@Override
	public void doBackGround(Object[] params) {
	}
}
