/*
 * Lets the user type a supervision instruction for one document, confirm it and post it to the
 * server. The document id comes from the launching intent's extras as `collectId`. Tapping the
 * header button stores the text in `opinion` and opens the `SURE_DIALOG` confirmation. Its confirm
 * button shows a progress view and starts a worker thread that submits the id and text. The thread
 * reports back through `mHandler` with `what` 1 (accepted), 0 (rejected) or -1 (exception). On the
 * main thread the handler hides the progress view, shows a toast and, on success, returns a result
 * and finishes.
 */
package com.sysafen.anywher.offcial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.ModuleConfig;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

public class DuchaApproveActivity extends MainActivity implements
		IJob,View.OnClickListener {
	public static final String APPROVE_SUCCESS="APPROVE_SUCCESS";
	/**
	 * Used as the action of the result intent on success, so the caller can recognise a completed
	 * instruction.
	 */
	public static String DUCHA_SUCCESS="success";
	private static final String JOB_ERROR_MSG = "JOB_ERROR_MSG";
	private static final int SUGGEST_CHOOSE_DIALOG = 400;
	/**
	 * Dialog id handled by `onCreateDialog`; the opinion can only be submitted through this
	 * dialog.
	 */
	private static final int SURE_DIALOG = 300;
	private DefaultProgress mDefaultProgress;
	private BackGroundThread mSubmitJob;
	private Button mSuggestChooseBtn;
	private EditText mSuggestText;
	private TextView textView;
	private String opinion;
	private String collectId;
	private HttpClientService httpClientService;
	private static String[] opinions = { "同意拟办意见", "同意", "已阅", "已核" };
	public void onCreate(Bundle savedInstanceState) {
		// Requested before `super.onCreate`, because a window feature must be requested before any
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view;
		if (ModuleConfig.isPadSystem())
			view = inflater.inflate(R.layout.approve_activity_pad, null);
		else
			view = inflater.inflate(R.layout.approve_activity, null);
		// Swaps whatever the base screen placed in the center container for this form.
		aCenterContainer.removeAllViews();
		aCenterContainer.addView(view);
		// The shared header button is relabelled as confirm and routed to this class's `onClick`,
		// where it triggers submission.
		aSingOut.setText("确定");
		aSingOut.setOnClickListener(this);
		mLogView.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.scroll_lay)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.scroll_lay)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.approve_opinion_lay))
				.setVisibility(View.VISIBLE);
		mSuggestChooseBtn = (Button) findViewById(R.id.suggest_choose_btn);
		mSuggestChooseBtn.setVisibility(View.GONE);
		
		Bundle b=this.getIntent().getExtras();
		// If the extra is absent, `collectId` stays null.
		if(b.containsKey("collectId")){
			collectId=b.getString("collectId");
		}
		
		// A missing id only produces a warning; the screen stays open.
		if(collectId==null){
			Toast.makeText(this, "数据异常(公文ID为空),请刷新重试.", Toast.LENGTH_LONG).show();
		}

		mSuggestText = (EditText) findViewById(R.id.edit_aggust);
		mSuggestText.setHint("批示意见");
		fixButtonHeight(mSuggestChooseBtn, mSuggestText);
		aWellcome.setText("督查批示");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		String text = mSuggestText.getText().toString();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		// Only `SURE_DIALOG` builds a dialog; any other id returns null.
		if (id == SURE_DIALOG) {
			LayoutInflater inflater = LayoutInflater.from(this);
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			View view = inflater.inflate(R.layout.info_sure_layout, null);
			// Built once, when the dialog is first created; later `showDialog` calls reuse the
			// cached dialog, so `onClick` refreshes `textView` instead.
			String message = "确认提交处理吗?\n处理意见为:" + opinion;
			textView = (TextView) view.findViewById(R.id.info_sure_textview);
			textView.setText(message);
			dialog = b.setTitle("确认提交吗？")
					.setView(view)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mDefaultProgress = new DefaultProgress(
											DuchaApproveActivity.this, "正在提交,请稍候...");
									mDefaultProgress.show();
									httpClientService = new HttpClientService(getApplicationContext(), getClass().getName());
									// Runs the network call off the main thread; the worker only
									// builds a `Message` and leaves all UI changes to `mHandler`.
									new Thread(new Runnable() {
										public void run() {
											Message message = new Message();
											try {
												// Reads the text field at confirmation time rather
												// than the stored `opinion`.
												String powerIdeatext = mSuggestText
														.getText().toString();
												String url = ServerIConst
														.getConnectUrl()
														+ "/jsp/dcwork/mobile/duban/submitDuBanYiJian.jsp";
												JSONObject pl = httpClientService
														.dubanShenPi(
																url,
																collectId,
																powerIdeatext);
												// A missing or non-boolean `status` key throws and
												// is reported as -1, not 0.
												Boolean status = pl
														.getBoolean("status");
												if (status)
													message.what = 1;
												else
													message.what = 0;
											} catch (Exception e) {
												message.what = -1;
											} finally {
												// Sending in `finally` gives every submission
												// exactly one message, so the progress view is
												// hidden on every outcome.
												mHandler.sendMessage(message);
											}
										}
									}).start();
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
		}

		return dialog;
	}

	/**
	 * Created while the activity is constructed on the main thread, so `handleMessage` runs there
	 * and may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDefaultProgress != null)
				mDefaultProgress.hidden();
			switch (msg.what) {
			// On an exception, it checks whether any network is active to choose between a "no
			// network" and a "connection error" toast.
			case -1:
				NetWorkImpl check = new NetWorkImpl(DuchaApproveActivity.this);
				if (!check.hasNetWorkActivite()) {
					Toast.makeText(DuchaApproveActivity.this, "目前网络不可用,请检查网络或稍后重试！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(DuchaApproveActivity.this, "网络连接异常，请检查网络或稍后重试！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				Toast.makeText(DuchaApproveActivity.this, "批示成功", Toast.LENGTH_LONG)
						.show();
				
				Intent intent=new Intent();
				intent.setAction(DuchaApproveActivity.DUCHA_SUCCESS);
				// -1 is the value of `Activity.RESULT_OK`.
				setResult(-1,intent);
				finish();
				break;
			// The server answered with `status` false; the screen stays open so the user can edit
			// and retry.
			case 0:
				Toast.makeText(DuchaApproveActivity.this, "批示失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	boolean ebenImageShouldSubmit = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header icon leaves without submitting anything.
		case R.id.log_image:
			finish();
			break;
		case R.id.sing_out:
			opinion = mSuggestText.getText().toString();
			// Whitespace-only input counts as empty; for example, "   " trims to length 0 and only
			// shows a toast.
			if(opinion.trim().length()<=0){
				// The literal 1 equals `Toast.LENGTH_LONG`.
				Toast.makeText(this, "请输入批示意见!", 1).show();
			}else{
				// `textView` is null until the dialog is first created; after that the cached
				// dialog is updated here before it is shown again.
				if (textView != null) {
					textView.setText("确认提交处理吗?\n处理意见为:" + opinion);
				}
				showDialog(SURE_DIALOG);
			}
			break;
		}
	}

	class OPION {
		public RadioButton radioButton;
	}

	@Override
	public void doBackGround(Object[] objs) {

	}

	public void fixButtonHeight(Button button, EditText view) {
	}

	/**
	 * Copies the text of the clicked row's second child into the input and moves the cursor to its
	 * end, then closes the dialog. The clicked view must be a `LinearLayout` whose child at index
	 * 1 is a `TextView`; otherwise the casts throw.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private AlertDialog dialog;

		public MyOnClickListener(AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			LinearLayout liner = (LinearLayout) v;
			mSuggestText.setText(((TextView) liner.getChildAt(1)).getText()
					.toString());
			mSuggestText.setSelection(((TextView) liner.getChildAt(1)).getText()
					.toString().length());
			dialog.dismiss();

		}
	}

}
