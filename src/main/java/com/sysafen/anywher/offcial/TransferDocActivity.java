/*
 * Lets the user forward a document assignment to selected organisations. On creation it requests
 * the candidate list for mAssignmentId, doBackGround turns the JSON result into CLR entries
 * grouped in map by parent organ name, and mHandler lays out their check boxes. The confirm button
 * collects the checked organIds and names and shows SURE_DIALOG, whose buttons post the forward
 * request with the opinion and an SMS flag. Both requests report back to mHandler with the JOB_*
 * codes, which hide the progress indicator and, on success or exception, finish the activity.
 */
package com.sysafen.anywher.offcial;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sysafen.anywher.utils.ToastUt;
import com.rennonix.common.MyMap;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转发公文
 */
public class TransferDocActivity extends MainActivity implements IJob, OnClickListener {

	private MyMap map;
	
	/**
	 * Static, so the value is shared by every instance of this activity; onClick overwrites it
	 * from mSuggestText before each confirmation.
	 */
	private static String mOpinion = "";
	
	/**
	 * Comma-joined organName values of the checked entries, shown in the confirmation text; null
	 * when nothing is checked.
	 */
	private String mOrganNames;
	private TextView mSureTextView;

	/**
	 * Codes that doBackGround posts to mHandler: 200 when the actor list was parsed, 500 when the
	 * server status is true, 502 when status is missing or false, 501 on any exception.
	 */
	private static final int JOB_CLR_SUC = 200;

	private static final int JOB_CLR_WRONG = 201;

	private static final int JOB_SUBMIT_SUC = 500;

	private static final int JOB_SUBMIT_WRONG = 501;

	private static final int JOB_SUBMIT_FAILURE = 502;

	/**
	 * Bundle key under which the exception message travels to mHandler.
	 */
	private static final String JOB_ERROR_MSG = "JOB_ERROR_MSG";

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int SURE_DIALOG = 300;
	/** 选择处理人员背景任务 */
	private BackGroundThread mClrBackJob;

	/** 提交背景任务job */
	private BackGroundThread mSubmitJob;

	/** 返回按钮 */
	private ImageView mApproveCancle;

	/** 确定提交 */
	private Button mApproveOk;

	/** 存储组织树信息的容器 */
	private LinearLayout mContainerClr;

	/** 进度条 */
	private DefaultProgress mDefaultProgress;

	/** 流程id */
	private String mAssignmentId;

	/** 批阅意见*/
	private EditText mSuggestText;

	/**
	 * Comma-separated organId values of the checked entries, sent as mNextActorId; checked ids 11
	 * and 42 give "11,42".
	 */
	private String mSbNextActors;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates transfer_activity into the center container inherited from MainActivity and
		// routes both the layout's buttons and the inherited header controls to onClick.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.transfer_activity, null);
		aCenterContainer.removeAllViews();
		aCenterContainer.addView(layout);
		mDefaultProgress = new DefaultProgress(TransferDocActivity.this, "获取转发人员列表...");
		mApproveCancle = (ImageView) findViewById(R.id.log_image);
		mApproveOk = (Button) findViewById(R.id.sing_out);
		mApproveOk.setText("确定");
		mApproveOk.setOnClickListener(this);
		mApproveCancle.setOnClickListener(this);
		mContainerClr = (LinearLayout) findViewById(R.id.container_of_clr);
		mSuggestText = (EditText) findViewById(R.id.edit_aggust);
		aSingOut.setText("确定");
		aSingOut.setOnClickListener(this);
		mLogView.setOnClickListener(this);
		Bundle bundle = null;
		Intent intent = getIntent();
		aWellcome.setText("公文转发");
		bundle = intent.getExtras();
		if (bundle.containsKey("ASSIGNMENT_ID")) {
			mAssignmentId = bundle.getString("ASSIGNMENT_ID");
		}
		// A missing id only shows a toast and does not stop the actor request below.
		if (mAssignmentId == null) {
			Toast.makeText(this, "数据异常(公文ID为空),请刷新重试.", Toast.LENGTH_LONG).show();
		}
		// Element 0 is the URL and element 1 the request code; code 1 tells doBackGround to parse
		// the actor list, and the progress dialog stays up until mHandler hides it.
		mClrBackJob = new BackGroundThread(new Object[] { ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryJiaQianActors.jsp", 1 },TransferDocActivity.this, mHandler);
		mClrBackJob.start();
		mDefaultProgress.show();
	}

	/**
	 * Asks both jobs to stop when the activity is no longer visible; either may still be null if
	 * it was never created.
	 */
	public void onStop() {
		super.onStop();
		if (mClrBackJob != null)
			mClrBackJob.stop();
		if (mSubmitJob != null)
			mSubmitJob.stop();
	};

	/**
	 * Runs one request chosen by params[1]: 1 fetches the actor list and rebuilds map, 2 posts the
	 * forward request using the Params in params[2]. The finally block sends msg to mHandler on
	 * every path.
	 */
	public void doBackGround(Object[] params) {
		Message msg = null;
		try {
			msg = new Message();
			Bundle bundle = new Bundle();
			String url = params[0].toString();
			HttpClientService req = new HttpClientService(getApplicationContext(), getClass().getName());
			int request = Integer.parseInt(params[1].toString());
			Params mParam = new Params();
			// mParam is only used by request 1; request 2 sends the Params from params[2] instead.
			mParam.mAssignmentId = mAssignmentId;
			if (request == 1) {
				JSONArray jsonArray = req.req(url, mParam).getJSONArray("result");
				map = new MyMap();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					CLR temp;
					// Entries without an organName are skipped, so map may hold fewer entries than
					// the JSON array.
					if (!JsonUtils.isBlank(json, "organName")) {
						temp = new CLR();
						if (!JsonUtils.isBlank(json, "organId"))
							temp.organId = json.getString("organId");
						if (!JsonUtils.isBlank(json, "organCode"))
							temp.organCode = json.getString("organCode");
						if (!JsonUtils.isBlank(json, "organName"))
							temp.organName = json.getString("organName");
						if (!JsonUtils.isBlank(json, "porganName"))
							temp.proganName = json.getString("porganName");
						CheckBox checkBox = new CheckBox(this);
						// Ids follow the JSON index, so skipped entries leave gaps; index 3 gets
						// id 1003.
						checkBox.setId(i + 1000);
						if (ModuleConfig.isPadSystem()) {
							checkBox.setTextSize(20);
						}
						// A lone entry is pre-checked so the user can confirm without ticking it.
						if (i == 0 && jsonArray.length() == 1) {
							checkBox.setChecked(true);
						} else {
							checkBox.setChecked(false);
						}
						checkBox.setText(temp.organName);
						temp.checkBox = checkBox;
						// Entries are grouped under proganName; when porganName is blank the key
						// is the field's default null.
						map.put(temp.proganName, temp);
					}
				}
				msg.what = JOB_CLR_SUC;
			} else if(request == 2){
				JSONObject json = req.req(url, (Params)params[2]);
				// A missing or false status both count as failure; only an explicit true gives
				// JOB_SUBMIT_SUC.
				if(JsonUtils.isBlank(json, "status") || !json.getBoolean("status")){
					msg.what = JOB_SUBMIT_FAILURE;
				}else{
					msg.what = JOB_SUBMIT_SUC;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception, from either request, is reported as JOB_SUBMIT_WRONG with its
			// message, so mHandler shows it and finishes the activity.
			Bundle bundle = new Bundle();
			bundle.putString(JOB_ERROR_MSG, e.getMessage() != null ? e.getMessage() : e.toString());
			msg.what = JOB_SUBMIT_WRONG;
			msg.setData(bundle);
		} finally {
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		if (id == SURE_DIALOG) {
			AlertDialog.Builder builder;
			Context mContext = TransferDocActivity.this;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View layout = inflater.inflate(R.layout.info_sure_layout, null);
			TextView tv = (TextView) layout.findViewById(R.id.info_sure_textview);
			// The confirmation text is built from mOrganNames and mOpinion, which onClick fills in
			// before calling showDialog; later shows refresh this text in onClick.
			tv.setText("确认转发成员【" + mOrganNames + "】处理吗?\n处理意见为:" + mOpinion + ".");
			mSureTextView = tv;
			builder = new AlertDialog.Builder(mContext)
					.setTitle("确认提交吗？")
					.setView(layout)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both submit buttons build the same Params and differ only in mSms,
							// "0" here and "1" for the SMS-reminder button.
							Params mParam = new Params();
							mParam.mAssignmentId = mAssignmentId;
							mParam.mNextActorId = mSbNextActors;
							mParam.mSms = "0";
							try {
								// The opinion is URL-encoded as UTF-8, with null becoming empty;
								// the raw text is used only if encoding throws.
								mParam.mOpinion = URLEncoder.encode((mOpinion == null?"":mOpinion),
										"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								mParam.mOpinion = mOpinion;
							}
							// Request code 2 with mParam as the third element is the layout
							// doBackGround reads for the forward call.
							mSubmitJob = new BackGroundThread(new Object[] {
									ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/daibanEdocJiaQian.jsp",2,mParam}, TransferDocActivity.this, mHandler);
							// A new progress instance replaces the one from onCreate, so mHandler
							// hides this one when the reply arrives.
							mDefaultProgress = new DefaultProgress(TransferDocActivity.this,
									"正在提交,请稍候...");
							if (mSubmitJob != null)
								mSubmitJob.start();
							if (mDefaultProgress != null)
								mDefaultProgress.show();
						}
					}).setNegativeButton("确认并短信提醒", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Params mParam = new Params();
							mParam.mAssignmentId = mAssignmentId;
							mParam.mNextActorId = mSbNextActors;
							mParam.mSms = "1";
							try {
								mParam.mOpinion = URLEncoder.encode((mOpinion == null?"":mOpinion),
										"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								mParam.mOpinion = mOpinion;
							}
							mSubmitJob = new BackGroundThread(new Object[] {
									ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/daibanEdocJiaQian.jsp",2,mParam}, TransferDocActivity.this, mHandler);
							mDefaultProgress = new DefaultProgress(TransferDocActivity.this,
									"正在提交,请稍候...");
							if (mSubmitJob != null)
								mSubmitJob.start();
							if (mDefaultProgress != null)
								mDefaultProgress.show();
						}
					})
					.setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			dialog = builder.create();
		}
		return dialog;
	}

	/**
	 * Receives the messages from doBackGround and updates the UI; after every case, including
	 * unknown codes, it hides mDefaultProgress.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JOB_CLR_SUC:
				if (mClrBackJob != null)
					mClrBackJob.stop();
				// Rows fill the width, the group check box takes the spare width through weight 1,
				// and the expand arrow sits at the right with a 10 px margin.
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mParams.gravity = Gravity.CENTER_VERTICAL;
				LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				checkParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				checkParams.weight = 1;
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				imageParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				imageParams.rightMargin=10;
				// Clearing first keeps a repeated success message from duplicating rows.
				mContainerClr.removeAllViews();
				Iterator iterator = map.getMap().keySet().iterator();
				// With more than one group, each gets a header row with a select-all check box and
				// an expand arrow, followed by a collapsed list of its entries' check boxes.
				if (map != null && map.getMap().size() > 1) {
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						LinearLayout parentView = new LinearLayout(
								TransferDocActivity.this);
						parentView.setBackgroundResource(R.drawable.checkbox_line);
						parentView.setOrientation(LinearLayout.HORIZONTAL);
						// The header check box is not stored in map; its text is the group key,
						// which its listener uses to look the group up again.
						CheckBox checkBox = new CheckBox(TransferDocActivity.this);
						checkBox.setGravity(Gravity.LEFT
								| Gravity.CENTER_VERTICAL);
						checkBox.setText(key);
						checkBox.setTextColor(Color.rgb(255, 255, 255));
						parentView.addView(checkBox, checkParams);
						ImageView imageView = new ImageView(
								TransferDocActivity.this);
						imageView.setImageResource(R.drawable.down_log);
						parentView.addView(imageView, imageParams);
						mContainerClr.addView(parentView, mParams);
						List<Object> list = map.get(key);
						final LinearLayout childView = new LinearLayout(
								TransferDocActivity.this);
						childView.setBackgroundColor(Color.rgb(255, 255, 255));
						childView.setOrientation(LinearLayout.VERTICAL);
						for (int i = 0; i < list.size(); i++) {
							CLR item = (CLR) list.get(i);
							childView.addView(item.checkBox);
						}
						childView.setVisibility(View.GONE);
						mContainerClr.addView(childView, mParams);
						// Ticking or unticking the header sets every check box in the group to the
						// same state; changing a single child does not change the header.
						checkBox.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								CheckBox box = (CheckBox) v;
								String mKey = box.getText().toString();
								List<Object> mList = map.get(mKey);
								if (box.isChecked()) {
									for (int j = 0; j < mList.size(); j++) {
										CLR item = (CLR) mList.get(j);
										item.checkBox.setChecked(true);
									}
								} else {
									for (int j = 0; j < mList.size(); j++) {
										CLR item = (CLR) mList.get(j);
										item.checkBox.setChecked(false);
									}
								}
							}
						});
						// Toggles the child list between GONE and VISIBLE and swaps the arrow
						// image to match.
						imageView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								ImageView mImageView = (ImageView) v;
								if (childView.getVisibility() == View.GONE) {
									childView.setVisibility(View.VISIBLE);
									mImageView.setImageResource(R.drawable.up_log);
								} else {
									childView.setVisibility(View.GONE);
									mImageView.setImageResource(R.drawable.down_log);
								}
							}
						});
					}
				} else {
					// With a single group no header is drawn; each entry is added directly with
					// its parent name in brackets, such as "Office A[Dept B]".
					if (map != null && map.getMap().size() == 1) {
						if (iterator.hasNext()) {
							String key = (String) iterator.next();
							List<Object> list = map.get(key);
							for (int i = 0; i < list.size(); i++) {
								CLR item = (CLR) list.get(i);
								item.checkBox
										.setText(item.organName + "[" + item.proganName + "]");
								mContainerClr.addView(item.checkBox);
							}
						}
					}
				}
				break;
			case JOB_CLR_WRONG:
				Toast.makeText(TransferDocActivity.this,
						msg.getData().get(JOB_ERROR_MSG).toString(), Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case JOB_SUBMIT_SUC: {
				if (mSubmitJob != null)
					mSubmitJob.stop();
				Toast.makeText(TransferDocActivity.this, "办理成功!",
						Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			// Failure keeps the activity open, so the user can retry from the same screen.
			case JOB_SUBMIT_FAILURE:
				ToastUt.showShort("流程转发失败！");
				break;
			case JOB_SUBMIT_WRONG: {
				Toast.makeText(TransferDocActivity.this,
						msg.getData().get(JOB_ERROR_MSG).toString(), Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			}
			default:
				break;
			}
			if (mDefaultProgress != null)
				mDefaultProgress.hidden();
		};
	};

	/**
	 * The confirm button collects the checked entries into mSbNextActors and mOrganNames and shows
	 * the confirmation dialog; the back image finishes the activity.
	 */
	public void onClick(View v) {
		 switch (v.getId()) {
	        case R.id.sing_out:
	        			try {
	        				// The opinion is read before the checks so the dialog shows the
	        				// current text.
	        				mOpinion = mSuggestText.getText().toString();
	        			} catch (Exception e) {
	        				mOpinion = "";
	        				e.printStackTrace();
	        			} 
		        		// map is null until the actor list has loaded, so pressing confirm earlier
		        		// stops here.
		        		if (map == null || map.getMap().size() == 0) {
							Toast.makeText(this, "请选择转发人员.",
									Toast.LENGTH_LONG).show();
							return;
						}
	        			// sb collects organId values and sb2 organName values, each followed by a
	        			// comma that the substring calls below strip.
	        			StringBuilder sb = new StringBuilder();
	        			StringBuilder sb2 = new StringBuilder();
						if (map != null && map.getMap().size() > 0) {
							 Iterator iterator = map.getMap().keySet().iterator();
							 while (iterator.hasNext()) {
						        	List<Object> list = map.get((String) iterator.next());
						        	for(int i=0;i<list.size();i++){
						        		CLR item = (CLR)list.get(i);
						        		if(item.checkBox.isChecked()){
						        			sb.append(item.organId);
						        			sb.append(",");
						        			sb2.append(item.organName);
						        			sb2.append(",");
						        		}
						        	}
						     }
							 try {
								 mSbNextActors = sb.toString().substring(0, sb.toString().length() - 1);
							 } catch (Exception e) {
								 mSbNextActors = null;
							 }
							 try {
								 mOrganNames = sb2.toString().substring(0, sb2.toString().length() - 1);
							 } catch (Exception e) {
								 mOrganNames = null;
								 e.printStackTrace();
							 }
						}
						// Dropping the last character removes the trailing comma, so "7,9,"
						// becomes "7,9"; for an empty builder substring(0, -1) throws and the
						// field becomes null.
						try {
							mSbNextActors = sb.toString().substring(0,
									sb.toString().length() - 1);
						} catch (Exception e) {
							mSbNextActors = null;
							e.printStackTrace();
						}
						try {
							mOrganNames = sb2.toString().substring(0,
									sb2.toString().length() - 1);
						} catch (Exception e) {
							mOrganNames = null;
							e.printStackTrace();
						}
						// Nothing checked leaves sb empty, so the dialog is never shown without a
						// recipient.
						if (sb.toString().trim().length() == 0) {
							Toast.makeText(this, "请选择处理人.", Toast.LENGTH_LONG)
									.show();
							return;
						}
						// mSureTextView exists only after the first showDialog; on that first call
						// onCreateDialog sets the text itself.
						if (mSureTextView != null) {
							mSureTextView.setText("确认转发成员【" + mOrganNames + "】处理吗?\n处理意见为:" + mOpinion + ".");
						}
						showDialog(SURE_DIALOG);
	            break;
	        case R.id.log_image:
	            finish();
	            break;
        }
	}

	/**
	 * One selectable entry from the actor list, holding the JSON ids and names and the check box
	 * that shows it; proganName holds the JSON porganName and is the grouping key in map.
	 */
	class CLR {
		public String organId;
		public String organCode;
		public String organName;
		public String proganName;
		public CheckBox checkBox;
	}
}
