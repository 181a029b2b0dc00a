/*
 * Lets the user choose organs to receive a document assignment and submits that choice to the
 * server. onCreate starts a type 1 background job that fetches the candidate organs. doBackGround
 * turns each candidate into a CLR with its own CheckBox, files it in map under its parent organ
 * name, and posts the outcome to mHandler, which lays the checkboxes out. The confirm button
 * gathers the checked organs into mSbNextActors and mOrganNames and shows SURE_DIALOG. That
 * dialog's buttons start a type 2 job that posts those ids, with the SMS flag set to 0 or 1; its
 * result or any failure ends in a toast and finish().
 */
package com.sysafen.anywher.offcial;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.JsonUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.rennonix.common.MyMap;
import com.rennonix.common.ServerIConst;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公文分阅
 */
public class FenYueActivity extends MainActivity implements IJob,OnClickListener {
	
	/**
	 * One selectable organ as returned by the list request; its checkBox is the only place the
	 * user's selection is kept, and onClick reads it back at submit time.
	 */
	class CLR {
		public String organId;
		public String organCode;
		public String organName;
		/**
		 * Filled from the JSON key porganName and used as the grouping key in map.
		 */
		public String proganName;
		public CheckBox checkBox;
	}

	/**
	 * Values for Message.what that doBackGround sends and mHandler switches on.
	 */
	private static final int JOB_CLR_SUC = 200;
	private static final int JOB_CLR_WRONG = 201;
	private static final int JOB_SUBMIT_SUC = 500;
	private static final int JOB_SUBMIT_WRONG = 501;
	/**
	 * Bundle key under which the error text for a failed job is stored.
	 */
	private static final String JOB_ERROR_MSG = "JOB_ERROR_MSG";
	private static final int SURE_DIALOG =300;
	private DefaultProgress mDefaultProgress;
	private BackGroundThread mClrBackJob;
	private ImageView mApproveCancle;
	private Button mApproveOk;
	private BackGroundThread mSubmitJob;
	/**
	 * Static, so every instance of the activity shares it; each onCreate overwrites it, and both
	 * job types read it when they build their Params.
	 */
	private static String mAssignmentId ;
	/**
	 * Comma-joined organId values of the checked boxes, built in onClick and sent by both submit
	 * buttons; null when nothing is checked.
	 */
	private String mSbNextActors;
	private String mOrganNames;
	/**
	 * Null until SURE_DIALOG is first created.
	 */
	private TextView mSureTextView;
	private LinearLayout mContainerClr;
	/**
	 * Written by the type 1 job in doBackGround and read on the handler and click paths;
	 * map.get(key) returns the list of every CLR put under that key.
	 */
	private MyMap map;

	

	/**
	 * 启动此Activity
	 * 
	 * @param context
	 * @param assignmentId
	 */
	public static void startActivity(Context context,String assignmentId){
		// FLAG_ACTIVITY_NEW_TASK is needed so callers whose context is not an Activity can start
		// this screen.
		Intent intent = new Intent(context,FenYueActivity.class);
		intent.putExtra("assignmentId", assignmentId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The page is inflated into the base class container, and the shared header button and log
	 * view get this activity as their listener. A missing assignmentId only triggers a toast: the
	 * list request still starts with a null id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.fenyue_activity, null);
		aCenterContainer.removeAllViews();
		aCenterContainer.addView(layout);
		mDefaultProgress = new DefaultProgress(this, "获取分阅人员列表...");
		mApproveCancle = (ImageView) findViewById(R.id.log_image);
		mApproveOk = (Button) findViewById(R.id.sing_out);
		mApproveOk.setText("确定");
		mApproveOk.setOnClickListener(this);
		mApproveCancle.setOnClickListener(this);
		mContainerClr = (LinearLayout) findViewById(R.id.container_of_clr);
		aSingOut.setText("确定");
		aSingOut.setOnClickListener(this);
		mLogView.setOnClickListener(this);
		aWellcome.setText("公文分阅");
		mAssignmentId = getIntent().getStringExtra("assignmentId");
		if (mAssignmentId == null) {
			Toast.makeText(this, "数据异常(公文ID为空),请刷新重试.", Toast.LENGTH_LONG).show();
		}
		final String url = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryJiaQianActors.jsp";
		// The second element, 1, selects the list-fetch branch in doBackGround.
		Object[] objs = { url ,1};
		mClrBackJob = new BackGroundThread(objs, this, mHandler);
		mClrBackJob.start();
		mDefaultProgress.show();
		
	}
	
	/**
	 * Stops any running list or submit job once the screen is no longer visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mClrBackJob != null) {
			mClrBackJob.stop();
		}
		if (mSubmitJob != null) {
			mSubmitJob.stop();
		}
	}

	/**
	 * objs carries the URL first, the job type second and, for type 2, the Params third, matching
	 * the arrays built in onCreate and in the dialog buttons. The finally block makes sure
	 * mHandler receives exactly one message, whether the job succeeds or fails.
	 */
	@Override
	public void doBackGround(Object[] objs) {
		Message message = null;
		Bundle bundle = null;
		try {
			message = new Message();
			bundle = new Bundle();
			final String url = objs[0].toString();
			HttpClientService mHttpClientService = new HttpClientService(
					getApplicationContext(),this.getClass().getName());
			int type = Integer.parseInt(objs[1].toString());
			Params params = new Params();
			params.mAssignmentId = mAssignmentId;
			// Entries whose organName is blank are dropped entirely. The others become CLR objects
			// whose other fields stay null when blank.
			if (type == 1) {//获取分阅人员列表
				JSONObject obj = mHttpClientService.req(url, params);
				JSONArray result = obj.getJSONArray("result");
				map = new MyMap();
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					if (!JsonUtils.isBlank(json, "organName")){
						CLR clr = new CLR();
						if (!JsonUtils.isBlank(json, "organId")){
							clr.organId = json.getString("organId");
						}
						if (!JsonUtils.isBlank(json, "organCode")){
							clr.organCode = json.getString("organCode");
						}
						if (!JsonUtils.isBlank(json, "organName")){
							clr.organName = json.getString("organName");
						}
						if (!JsonUtils.isBlank(json, "porganName")){
							clr.proganName = json.getString("porganName");
						}
						CheckBox box = new CheckBox(this);
						// Ids follow the position in the raw result array, so skipped entries
						// leave gaps; for example, entries 0 and 2 give ids 1000 and 1002.
						box.setId(i + 1000);
						//pad的字体大
						if(ModuleConfig.isPadSystem()){
							box.setTextSize(20);
						}
						// A box starts checked only when the server returned a single entry; with
						// two or more entries every box starts unchecked.
						if (i == 0 && result.length()==1){
							box.setChecked(true);
						}else {
							box.setChecked(false);
						}
						box.setText(clr.organName);
						clr.checkBox = box;
						// Grouping by parent name is what lets the handler show one header row per
						// parent organ.
						map.put(clr.proganName, clr);
					}
				}
				message.what = JOB_CLR_SUC;
			} else if (type == 2) {//表单提交
				// The submit succeeds only when status is present and true. A missing status
				// counts as a failure just like false.
				JSONObject req = mHttpClientService.req(url,(Params) objs[2]);
				if (JsonUtils.isBlank(req, "status") || (!req.getBoolean("status"))) {
					bundle.putString(JOB_ERROR_MSG, "分阅提交失败");
					message.what = JOB_SUBMIT_WRONG;
					message.setData(bundle);
				} else {
					message.what = JOB_SUBMIT_SUC;
				}
			}
		} catch (Exception e) {
			// An exception in either job type is reported as JOB_SUBMIT_WRONG, so a failed list
			// fetch also shows the message and closes the screen.
			e.printStackTrace();
			bundle.putString(JOB_ERROR_MSG, e.getMessage() != null ? e.getMessage() : e.toString());
			message.what = JOB_SUBMIT_WRONG;
			message.setData(bundle);
		}finally{
			mHandler.sendMessage(message);
		}
	}
	
	Handler mHandler = new Handler() {

		// Runs for both job types; whichever case ran, the progress dialog is hidden afterwards.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JOB_CLR_SUC:
				if (mClrBackJob != null) {
					mClrBackJob.stop();
				}
				// Rows span the full width. The group checkbox takes all the leftover width
				// through weight 1, and the arrow image keeps its natural size at the right edge
				// with a margin of 10.
				LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				LayoutParams params = new LayoutParams(0,
						LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				params.weight = 1;
				LayoutParams params_arr = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params_arr.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				params_arr.rightMargin = 10;
				mContainerClr.removeAllViews();// 先删除之前的
				Set<String> set = map.getMap().keySet();
				Iterator<String> it = set.iterator();
				// With two or more parent groups, each group gets a header row (a group checkbox
				// plus an arrow) followed by a hidden vertical list of its members' checkboxes.
				if (map != null && map.getMap().size() > 1) {
					while (it.hasNext()) {
						final String key = it.next();
						LinearLayout layout = new LinearLayout(FenYueActivity.this);
						layout.setBackgroundResource(R.drawable.checkbox_line);
						layout.setOrientation(LinearLayout.HORIZONTAL);
						final CheckBox checkbox = new CheckBox(FenYueActivity.this);
						checkbox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						checkbox.setText(key);
						checkbox.setTextColor(Color.rgb(255, 255, 255));
						layout.addView(checkbox, params);
						final ImageView img = new ImageView(FenYueActivity.this);
						img.setImageResource(R.drawable.down_log);
						layout.addView(img, params_arr);
						mContainerClr.addView(layout, mLayoutParams);
						final List<Object> values = map.get(key);
						final LinearLayout checklist = new LinearLayout(FenYueActivity.this);
						checklist.setBackgroundColor(Color.rgb(255, 255, 255));
						checklist.setOrientation(LinearLayout.VERTICAL);
						for (int i = 0; i < values.size(); i++) {
							CLR mCLR = (CLR) values.get(i);
							checklist.addView(mCLR.checkBox);
						}
						checklist.setVisibility(View.GONE);
						mContainerClr.addView(checklist,mLayoutParams);
						checkbox.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// The group is looked up by the header's text, which is the map
								// key, and every member box is then set to match the header's new
								// state.
								CheckBox check = (CheckBox)arg0;
								String keyName = check.getText().toString();
								List<Object> lists = map.get(keyName);
								
								//全选选中
								if (check.isChecked()) {
									for (int i = 0; i < lists.size(); i++) {
										CLR mClr = (CLR)lists.get(i);
										mClr.checkBox.setChecked(true);
									}
								}else {
									for (int i = 0; i < lists.size(); i++) {
										CLR mClr = (CLR)lists.get(i);
										mClr.checkBox.setChecked(false);
									}
								}
							}
						});
						img.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Toggles the member list between shown and hidden and swaps the
								// arrow image to match.
								ImageView mImageView = (ImageView) arg0;
								if (checklist.getVisibility() == View.GONE) {
									checklist.setVisibility(View.VISIBLE);
									mImageView.setImageResource(R.drawable.up_log);
								} else {
									checklist.setVisibility(View.GONE);
									mImageView.setImageResource(R.drawable.down_log);
								}
							}
						});
					}
				} else if (map != null && map.getMap().size() == 1) {// 只有一项
					// With a single parent group there are no header rows. Each member is listed
					// directly with its parent shown in brackets, for example a box labelled
					// "A[B]". An empty map adds nothing.
					String key = null;
					Iterator<String> mIterator = map.getMap().keySet().iterator();
					while (mIterator.hasNext()) {
						key = mIterator.next();
						break;
					}
					List<Object> list = map.get(key);
					for (int i = 0; i < list.size(); i++) {
						CLR mCLR = (CLR)list.get(i);
						mCLR.checkBox.setText(mCLR.organName+"["+mCLR.proganName+"]");
						mContainerClr.addView(mCLR.checkBox);
					}
				}
				break;
			case JOB_CLR_WRONG:
				// The bundle must contain JOB_ERROR_MSG for this toast; doBackGround always puts
				// it there for its failure messages.
				Toast.makeText(FenYueActivity.this,
						msg.getData().get(JOB_ERROR_MSG).toString(),
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case JOB_SUBMIT_SUC:
				if (mSubmitJob != null) {
					mSubmitJob.stop();
				}
				// A successful submit closes the screen once the toast is shown.
				Toast.makeText(FenYueActivity.this, "办理成功!", Toast.LENGTH_LONG).show();
				finish();
				break;
			case JOB_SUBMIT_WRONG:
				Toast.makeText(FenYueActivity.this,msg.getData().get(JOB_ERROR_MSG).toString(),
								Toast.LENGTH_LONG).show();
				finish();
				break;

			}
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}
		}
	};

	/**
	 * Only SURE_DIALOG is built here. For any other id the method returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		Dialog dialog = null;
		if (id == SURE_DIALOG) {

			LayoutInflater factory = LayoutInflater.from(this);
			AlertDialog.Builder builer = new AlertDialog.Builder(this);
			View view = factory.inflate(R.layout.info_sure_layout, null);

			TextView sure = (TextView) view
					.findViewById(R.id.info_sure_textview);
			// The confirmation lists the organ names gathered in onClick. showDialog caches the
			// dialog by id, so later shows refresh this text in onClick.
			sure.setText("确认成员【" + mOrganNames + "】处理吗?");
			mSureTextView = sure;
			Builder builder = builer.setTitle("确认提交吗？").setView(view);

			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 确认 button starts a type 2 job with mSms set to "0". A new
							// DefaultProgress replaces the list-loading one, so mHandler hides
							// this one when the submit result arrives.
							Params params = new Params();
							params.mAssignmentId = mAssignmentId;
							params.mNextActorId = mSbNextActors;
							params.mSms = "0";
							String submitUrl = ServerIConst.getConnectUrl()
									+ "/jsp/dcwork/mobile/edoc/shareread.jsp";
							Object[] objs = { submitUrl, 2, params };
							mSubmitJob = new BackGroundThread(objs,FenYueActivity.this, mHandler);
							mDefaultProgress = new DefaultProgress(
									FenYueActivity.this, "正在提交,请稍候...");
							if (mSubmitJob != null) {
								mSubmitJob.start();
							}
							if (mDefaultProgress != null) {
								mDefaultProgress.show();
							}
						}
					});

			builder.setNegativeButton("确认并短信提醒",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 确认并短信提醒 button builds the same request but sets mSms to "1".
							Params params = new Params();
							params.mAssignmentId = mAssignmentId;
							params.mNextActorId = mSbNextActors;
							params.mSms = "1";
							String submitUrl = ServerIConst.getConnectUrl()
									+ "/jsp/dcwork/mobile/edoc/shareread.jsp";
							Object[] objs = { submitUrl, 2, params };
							mSubmitJob = new BackGroundThread(objs,FenYueActivity.this, mHandler);
							mDefaultProgress = new DefaultProgress(
									FenYueActivity.this, "正在提交,请稍候...");
							if (mSubmitJob != null) {
								mSubmitJob.start();
							}
							if (mDefaultProgress != null) {
								mDefaultProgress.show();
							}
						}
					});

			builder.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {

						// Cancel does nothing beyond the dialog's own dismissal, so no job is
						// started.
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog = builder.create();
		}
		return dialog;
	}
	
	/**
	 * The confirm button needs the list to have loaded with at least one organ. It then collects
	 * every checked box across all groups before asking for confirmation.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.sing_out:
			
			if(map==null||map.getMap().size()==0){
				Toast.makeText(this, "请选择分阅人员.", Toast.LENGTH_LONG).show();
				return;
			}
			StringBuilder sbNextActors = new StringBuilder();
			StringBuilder sbOrganName = new StringBuilder();

			if (map != null && map.getMap().size() > 0) {
				Set<String> set = map.getMap().keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					List<Object> lists = map.get(key);
					for (int i = 0; i < lists.size(); i++) {
						CLR mClr = (CLR)lists.get(i);
						if (mClr.checkBox.isChecked()) {
							// Ids and names are each followed by a comma. Checked ids 12 and 34
							// give "12,34,", and the trailing comma is cut off below to leave
							// "12,34".
							sbNextActors.append(mClr.organId);
							sbNextActors.append(",");
							sbOrganName.append(mClr.organName);
							sbOrganName.append(",");
						}
					}

				}
				try {
					// When nothing is checked the builder is empty, so substring(0, -1) throws and
					// the field is set to null.
					mSbNextActors = sbNextActors.toString().substring(0,sbNextActors.toString().length() -1);
				} catch (Exception e) {
					mSbNextActors = null;
				}
				try {
					mOrganNames = sbOrganName.toString().substring(0, sbOrganName.toString().length() - 1);
				} catch (Exception e) {
					mOrganNames = null;
					e.printStackTrace();
				}
			}
			try {
				mSbNextActors = sbNextActors.toString().substring(0,sbNextActors.toString().length() -1);
			} catch (Exception e) {
				mSbNextActors = null;
				e.printStackTrace();
			}
			try {
				mOrganNames = sbOrganName.toString().substring(0, sbOrganName.toString().length() - 1);
			} catch (Exception e) {
				mOrganNames = null;
				e.printStackTrace();
			}
			// This check stops the dialog from being shown when no organ is checked, which would
			// otherwise submit a null actor list.
			if (sbNextActors.toString().trim().length() == 0) {
				Toast.makeText(FenYueActivity.this, "请选择处理人.", Toast.LENGTH_LONG).show();
				return;
			}
			// Refreshes the text of a dialog that was already created. On the first press,
			// onCreateDialog sets the text itself.
			if (mSureTextView != null) {
				mSureTextView.setText("确认成员【" + mOrganNames + "】处理吗?");
			}
			showDialog(SURE_DIALOG);
			break;
		// The header's log image closes the screen without submitting.
		case R.id.log_image:
			finish();
			break;
		}
		
	}

}
