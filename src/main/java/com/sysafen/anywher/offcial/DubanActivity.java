/*
 * Lists 督办事项 records from the server in a list view. A header above the list holds three tabs,
 * four filter buttons and a keyword search. Tab clicks, filter picks and searches write shared
 * fields (shenpi, organid, yujingzhuangtai, searchKey, gongzuoleixing, zerendanwei, mRowNum) and
 * then start the inherited pull thread. getDatas sends those fields in one request and appends the
 * parsed rows to mDatasList, and setDataApater binds that list to the view. Options for work type,
 * unit and leader are fetched once by a background DubanRunable and cached in RadioButton arrays,
 * while the warning-state options are fixed; the field type records which picker is active for the
 * dialog and its click listener. mHandler carries results back to the UI thread, and scrolling to
 * the end grows the requested row count by 10.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.SimpleAdapter;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.sysafen.anywher.views.MyListview;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DubanActivity extends ListActivity {
	private static final String tag = ActionTankenActivity.class.getSimpleName();


	/**
	 * Map key under which getDatas stores each row's icon resource id.
	 */
	private static final String ITEM_IMAGE = "ITEM_IMAGE";

	// 数据加载
	private static final int mStart = 0;

	/**
	 * List position restored by setSelection after each rebind. Paging sets it to the old mRowNum,
	 * opening a row sets it to last minus 10, and a tab or filter pick sets it to 0.
	 */
	private static int mCurrentPosition = 0;

	private HttpClientService httpService;
	
	private TextView myJob;
	private TextView completeJob;
	private TextView otherJob;
	private Button mSearchBtn;
	private Button gongzuoButton;
	private Button zerenButton;
	private Button lingdaoButton;
	private Button yujingButton;
	
	private DefaultProgress defaultProgress; //数据加载提示框
	
	public RadioButton []gongzuoRadioButtons;
	public RadioButton []zerenRadioButtons;
	public RadioButton []lingdaoRadioButtons;
	public RadioButton []yujingRadioButtons;
	
	public RadioButton []radioButtons;
	
	/**
	 * Last option array returned by a DubanRunable; it is read only inside run, right after being
	 * set.
	 */
	private JSONArray data;
	/**
	 * Sent to the server as is: "all" for the 我的工作 and 其他领导分工 tabs, and "true" for 已批示工作.
	 */
	private String shenpi = "all";
	/**
	 * Total reported by the last list response, or 0 when its status was false; mHandler shows it
	 * on the selected tab.
	 */
	private int totalCount;
	
	/**
	 * Active picker: 0 work type, 1 responsible unit, 2 warning state, 3 leader. secondListener
	 * sets it, and DubanRunable.run, mHandler, onCreateDialog and MyOnClickListener all read it.
	 * Fetched options therefore go to the array that matches its value at the moment the response
	 * is parsed.
	 */
	private int type = 0;
	
	protected SimpleAdapter mAdapter;

	protected List<HashMap<String, Object>> adapterList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Number of rows requested per load, passed with the fixed start mStart. It starts at 10,
	 * grows by 10 with each pageration, and goes back to 10 when a tab or filter is picked.
	 */
	private int mRowNum = 10;// 每一次加载数据的数量

	// 查询关键字
	private EditText mSearchKeyEt;

	/**
	 * URL-encoded UTF-8 text from the search box, or empty when no keyword applies.
	 */
	private String searchKey = "";

	/**
	 * Filter values sent with each list request. They hold the Tag of the chosen option, so the 全部
	 * options give "" for work type and unit and "all" for warning state.
	 */
	private String gongzuoleixing = "";
	/**
	 * Passed to DubanProcessActivity with each opened row; it is true only on the 我的工作 tab.
	 */
	private boolean isShenpi = true;
	private String zerendanwei = "";
	private String yujingzhuangtai="all";
	/**
	 * Current tab (0 我的工作, 1 已批示工作, 2 其他领导分工). mHandler uses it to highlight that tab together
	 * with totalCount.
	 */
	private int navType =0;
	
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Organ id sent with list requests. It is the user's own id, "all" on the 其他领导分工 tab, or the
	 * LEADERORGANID tag of a chosen leader.
	 */
	private String organid = "";
	
	/**
	 * Shared by the three tabs. It returns every filter, the search text and paging to their start
	 * values, and draws all tabs unselected and enabled. It then applies the clicked tab's
	 * settings and disables that tab until another one is chosen. The selected look is added later
	 * by mHandler case 3, once the count is known.
	 */
	public View.OnClickListener firstListener = new View.OnClickListener() {

		public void onClick(final View v) {
			mListDefaultProgress.show();
			// 重新加载设置为初始状态
			mSearchKeyEt.setText("");
			searchKey = "";
			mRowNum = 10;
			mCurrentPosition = mStart;
			gongzuoleixing = "";
			zerendanwei = "";
			yujingzhuangtai = "all";
			gongzuoButton.setText("工作类型:全部");
			zerenButton.setText("责任单位:全部");
			yujingButton.setText("预警状态:全部");
			lingdaoButton.setText("分管领导:全部");
			lingdaoButton.setVisibility(View.GONE);
			
			myJob.setBackgroundResource(R.drawable.bottom_button_bg_out_2);
			myJob.setText("我的工作");
			myJob.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			
			completeJob.setBackgroundResource(R.drawable.bottom_button_bg_out_2);
			completeJob.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			completeJob.setText("已批示工作");
			
			otherJob.setBackgroundResource(R.drawable.bottom_button_bg_out_2);
			otherJob.setTextColor(Color.rgb(0x83, 0x83, 0x83));
			otherJob.setText("其他领导分工");
			
			myJob.setEnabled(true);
			completeJob.setEnabled(true);
			otherJob.setEnabled(true);
			
			// Restored before the switch because the 其他领导分工 tab or a leader pick may have replaced
			// it.
			organid = httpService.getUserInfo().getUserOrganId();
			switch (v.getId()) {
				case R.id.txt_complete://已批示工作
				{
					shenpi = "true";
					navType = 1;
					isShenpi = false;
					
					break;
				}
				case R.id.txt_myjob://我的工作
				{
					shenpi = "all";
					navType = 0;
					isShenpi = true;
					break;
				}
				case R.id.txt_other://其他领导分工
				{
					shenpi = "all";
					// Lists items across all organs; the leader button, hidden on the other tabs,
					// lets the user narrow this to one leader.
					organid = "all";
					isShenpi = false;
					navType = 2;
					lingdaoButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			
			v.setEnabled(false);
			
			if (mListDefaultProgress != null) {
				mListDefaultProgress.show();
			}
			if (mPullDatasThread != null) {
				mPullDatasThread.start();
			}
			
		}
	};
	
	 /**
	  * Opens one of the four filter pickers. For work type, unit and leader, the first click
	  * fetches options on a new thread, and the dialog opens when mHandler receives message 1.
	  * Once an array exists, later clicks open the dialog at once. Warning-state options are four
	  * fixed buttons whose tags are the values sent to the server.
	  */
	 public View.OnClickListener secondListener = new View.OnClickListener() {

			public void onClick(final View v) {
				switch (v.getId()) {
					case R.id.gongzuoleixing://工作类型
					{
						type = 0;
						if(gongzuoRadioButtons == null)
						{
							defaultProgress = new DefaultProgress(DubanActivity.this, "正在加载工作类型,请稍后...");
							defaultProgress.show();
							String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/readDuBanWorkType.jsp";
							DubanRunable dub = new DubanRunable(url);
							Thread t= new Thread(dub);
							t.start();
						}
						else
						{
							showDialog(1);
						}
						
						break;
					}
					case R.id.zerendanwei://责任单位
					{
						type = 1;
						if(zerenRadioButtons == null)
						{
							defaultProgress = new DefaultProgress(DubanActivity.this, "正在加载责任单位,请稍后...");
							defaultProgress.show();
							String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/readDuBanZRDW.jsp";
							DubanRunable dub = new DubanRunable(url);
							Thread t= new Thread(dub);
							t.start();
						}
						else
						{
							showDialog(1);
						}
						break;
					}
					case R.id.zerenlingdao://责任领导
					{
						type = 3;
						if(lingdaoRadioButtons == null)
						{
							defaultProgress = new DefaultProgress(DubanActivity.this, "正在加载分管领导,请稍后...");
							defaultProgress.show();
							String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/readLeaderofDuban.jsp";
							DubanRunable dub = new DubanRunable(url);
							Thread t= new Thread(dub);
							t.start();
						}
						else
						{
							showDialog(1);
						}
						break;
					}
					case R.id.yujingzhuangtai://预警状态
					{
						type = 2;
						if(yujingRadioButtons == null)
						{
							// Index 0 is 全部 with tag "all", the same value yujingzhuangtai starts
							// with and returns to on a tab click.
							yujingRadioButtons = new RadioButton[4];
							RadioButton allButton = new RadioButton(DubanActivity.this);
							allButton.setTag("all");
							allButton.setText("全部");
							if(ModuleConfig.isPadSystem())
								allButton.setTextSize(20);
							yujingRadioButtons[0] = allButton;
							
							RadioButton redButton = new RadioButton(DubanActivity.this);
							redButton.setTag("red");
							redButton.setText("严重滞后");
							if(ModuleConfig.isPadSystem())
								redButton.setTextSize(20);
							yujingRadioButtons[1] = redButton;
							
							RadioButton yellowButton = new RadioButton(DubanActivity.this);
							yellowButton.setTag("yellow");
							yellowButton.setText("滞后");
							if(ModuleConfig.isPadSystem())
								yellowButton.setTextSize(20);
							yujingRadioButtons[2] = yellowButton;
							
							RadioButton greenButton = new RadioButton(DubanActivity.this);
							greenButton.setTag("green");
							greenButton.setText("正常");
							if(ModuleConfig.isPadSystem())
								greenButton.setTextSize(20);
							yujingRadioButtons[3] = greenButton; 
							
						}
						showDialog(1);
						break;
					}
					
				}
			}
	 };
	 
	 /**
	  * Runs on the UI thread and hides the option-loading progress for every message. Message 1
	  * opens the picker, -1 reports a load error for work type or unit, and 3 highlights the
	  * current tab with totalCount. A DubanRunable whose response has status false sends what 0,
	  * which only hides the progress.
	  */
	 Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if(defaultProgress != null)
					defaultProgress.hidden();
				
				switch (msg.what) {
				case 1: {
					showDialog(1);
					break;
				}
				case -1:
				{
					if(type == 0)
						Toast.makeText(DubanActivity.this, "加载工作类型异常,请重试!", Toast.LENGTH_LONG).show();
					else if(type == 1)
						Toast.makeText(DubanActivity.this, "加载责任单位异常,请重试!", Toast.LENGTH_LONG).show();
					break;
				}
				case 3:
				{
					if(navType == 0)
					{
						myJob.setBackgroundResource(R.drawable.bottom_button_bg_in);
						myJob.setTextColor(Color.rgb(0xC8, 0x00, 0x00));
						myJob.setText("我的工作 "+totalCount);
					}
					else if(navType == 1)
					{
						completeJob.setBackgroundResource(R.drawable.bottom_button_bg_in);
						completeJob.setTextColor(Color.rgb(0xC8, 0x00, 0x00));
						completeJob.setText("已批示工作  "+totalCount);
					}
					else if(navType == 2)
					{
						otherJob.setBackgroundResource(R.drawable.bottom_button_bg_in);
						otherJob.setTextColor(Color.rgb(0xC8, 0x00, 0x00));
						otherJob.setText("其他领导分工 "+ totalCount);
					}
				}
				}
			}
		};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
		// The list view replaces whatever the inherited center container held.
		aCenterContainer.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		aCenterContainer.addView(mListView, params);
		httpService = new HttpClientService(this.getApplicationContext(),getClass().getName());
		// The initial organ filter is the user's own organ, the same value firstListener restores.
		organid = httpService.getUserInfo().getUserOrganId();
		
		RelativeLayout header = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.list_duban_doc_header, null);
		
		mSearchBtn = (Button) header.findViewById(R.id.search_btn);
		
		myJob = (TextView)header.findViewById(R.id.txt_myjob);
		completeJob = (TextView)header.findViewById(R.id.txt_complete);
		otherJob = (TextView)header.findViewById(R.id.txt_other);
		
		myJob.setOnClickListener(firstListener);
		completeJob.setOnClickListener(firstListener);
		otherJob.setOnClickListener(firstListener);
		
		gongzuoButton = (Button)header.findViewById(R.id.gongzuoleixing);
		zerenButton = (Button)header.findViewById(R.id.zerendanwei);
		yujingButton = (Button)header.findViewById(R.id.yujingzhuangtai);
		lingdaoButton = (Button)header.findViewById(R.id.zerenlingdao);
		
		gongzuoButton.setOnClickListener(secondListener);
		zerenButton.setOnClickListener(secondListener);
		yujingButton.setOnClickListener(secondListener);
		lingdaoButton.setOnClickListener(secondListener);
		
		mSearchKeyEt = (EditText) header.findViewById(R.id.search_key_et);
		// Search keeps the current tab, filters and mRowNum and only swaps in the encoded keyword.
		// If UTF-8 encoding threw, the search falls back to no keyword.
		mSearchBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				try {
					searchKey = URLEncoder.encode(mSearchKeyEt.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					searchKey = "";
				}
				if (mListDefaultProgress != null) {
					mListDefaultProgress.show();
				}
				if (mPullDatasThread != null) {
					mPullDatasThread.start();
				}
				
			}
		});
		if(header != null)
		{
			// Removing the header first keeps it from being added twice.
			mListView.removeHeaderView(header);
			mListView.addHeaderView(header);
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				
				// Keeps the list near the opened row on return. With last at 25 the list reopens
				// at position 15; values of 10 or less clamp to 0.
				int n = last - 10;
				mCurrentPosition = n > 0 ? n : 0;
				// The params view holds collectid, bound in setDataApater. A clicked view without
				// it returns without opening anything.
				TextView collectids = (TextView)paramView.findViewById(R.id.params);
				if (collectids == null) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isShenpi", isShenpi);
				bundle.putString("collectid", collectids.getText().toString());
				intent.putExtras(bundle);
				intent.setClass(DubanActivity.this,DubanProcessActivity.class);
				DubanActivity.this.startActivity(intent);
			}
		});
		
		this.aWellcome.setText("督办事项");
	}



	/**
	 * Shows the progress and starts a reload each time the activity comes to the front, including
	 * on return from DubanProcessActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mListDefaultProgress != null) {
			mListDefaultProgress.show();
		}
		
		if (mPullDatasThread != null) {
			mPullDatasThread.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pull thread is stopped in both onStop and onDestroy, and onResume starts it again.
		if (mPullDatasThread != null) {
			mPullDatasThread.stop();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mPullDatasThread != null) {
			mPullDatasThread.stop();
		}
	}

	/**
	 * Rebuilds the adapter over mDatasList on every call. collectid is mapped to the params view
	 * that onItemClick reads, and the warning drawable id to pre_flow_node. It then scrolls to
	 * mCurrentPosition and hides the loading footer.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void setDataApater() {
		
		mAdapter = null;
		mAdapter = new SimpleAdapter(this, mDatasList,
				ModuleConfig.isPadSystem() ? R.layout.list_item_duban_pad :R.layout.list_item_duban,
				new String[] { "gongzuoleixing","yujingzhuangtai","gongzuoneirong","instantTip","collectid" },
				new int[] { R.id.process_name,R.id.pre_flow_node, R.id.doc_subject, R.id.create_time, R.id.params});
			
		mListView.setAdapter(mAdapter);
		mListView.setSelection(mCurrentPosition);
		moreView.setVisibility(View.GONE);
		
		// Shows 数据加载完毕 only when the list is not empty, holds at most mRowNum minus 10 rows, and
		// isshowend is false. With mRowNum 20, 12 rows shows nothing and 10 rows shows the toast.
		// An empty list, or any call with isshowend true, shows nothing.
		if ((mDatasList.size() == 0 && !isshowend) || (mDatasList.size() > (mRowNum - 10) && !isshowend)) {
		} else if(mDatasList.size() <= (mRowNum - 10)  && !isshowend ) {
			Toast.makeText(DubanActivity.this, "数据加载完毕", Toast.LENGTH_LONG).show();
		}
	}

	//滚动显示的分页
	@Override
	protected void pageration() {
		// Keeps the first new row in view: from mRowNum 10, the position becomes 10 and the next
		// request asks for 20 rows.
		mCurrentPosition = mRowNum;
		mRowNum += 10;
		mListDefaultProgress.show();
		if (mPullDatasThread != null) {
			mPullDatasThread.start();
		}
		
	}

	@Override
	protected void getDatas() throws OAException {
		try {
			// Sends every current filter with start mStart and count mRowNum. Each page request
			// therefore asks again from the first row, only with a larger count.
			String reqUrl = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryDuBanList.jsp";
			JSONObject reqJson = httpService.getDubanDocument(reqUrl,organid,mStart,mRowNum,shenpi,yujingzhuangtai,searchKey,gongzuoleixing,zerendanwei);
			JSONArray resultArray = null;
			if (reqJson.getBoolean("status")) {
				resultArray = reqJson.getJSONArray("result");
				totalCount = reqJson.getInt("totalCount");
			}
			else{
				totalCount = 0;
			}
			// Message 3 is sent before any row is parsed, so the tab count updates even when the
			// result is empty or later parsing fails.
			Message m = new Message();
			m.what = 3;
			mHandler.sendMessage(m);
			
			// A false status or a zero total leaves mDatasList unchanged.
			if (totalCount == 0) {
				return;
			}  

			if(resultArray != null)
			{
				for (int i = 0; i < resultArray.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject resultObj = resultArray.getJSONObject(i);
	
					if (resultObj != null) {
						//设置图片
						map.put(ITEM_IMAGE,R.drawable.pub_info_list_log);
						
						// Missing or null fields become empty strings, and the work type is
						// wrapped in 【】 for display.
						map.put("gongzuoneirong", this.isNullInJsonObject(resultObj, "gongzuoneirong")?"":resultObj.getString("gongzuoneirong"));
						map.put("gongzuoleixing", this.isNullInJsonObject(resultObj, "gongzuoleixing")?"":"【"+resultObj.getString("gongzuoleixing")+"】");
						
						String instantTip = this.isNullInJsonObject(resultObj, "yujingzhuangtai")?"":resultObj.getString("yujingzhuangtai");
						// createtime is stored under instantTip, which setDataApater binds to the
						// create_time view; the warning text read above only picks the drawable.
						map.put("instantTip", this.isNullInJsonObject(resultObj, "createtime")?"":resultObj.getString("createtime"));
						// Only 正常, 严重滞后 and 滞后 map to an icon; any other value leaves
						// yujingzhuangtai out of the row map.
						if(instantTip.equals("正常"))
						{
							map.put("yujingzhuangtai", R.drawable.normal);
						}
						else if(instantTip.equals("严重滞后"))
						{
							map.put("yujingzhuangtai", R.drawable.limit);
						}
						else if(instantTip.equals("滞后"))
						{
							map.put("yujingzhuangtai", R.drawable.warn);
						}
					
						map.put("collectid", this.isNullInJsonObject(resultObj, "collectid")?"":resultObj.getString("collectid"));
					
						mDatasList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			// JSON errors and all other failures are both logged and rethrown as OAException, each
			// with its own heading.
			WriteLogUtil.writeBydate("json异常:" + e.getMessage(),getClass().getName());
			throw new OAException(new String[] { "json异常", e.getMessage() });
		}catch (Exception e) {
			WriteLogUtil.writeBydate("服务异常:" +e.getMessage(),getClass().getName());
			throw new OAException(new String[] { "连接服务器异常", e.getMessage()});
		} 
	}

	@Override
	protected Dialog onCreateDialog(int id,Bundle savedInstanceState) {
		// Builds the picker for the current type and shows it here, returning null in every case.
		// When no options are loaded for that type, it returns without showing anything.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.suggest_view, null);
		LinearLayout slay = (LinearLayout)view.findViewById(R.id.slay); 
		TextView title = (TextView)view.findViewById(R.id.title); 
		if(type == 0)
		{
			title.setText("选择工作类型"); 
			radioButtons = gongzuoRadioButtons;
		}
		else if(type == 1)
		{
			title.setText("选择责任单位");
			radioButtons = zerenRadioButtons;
		}
		else if(type == 2)
		{
			title.setText("选择预警状态"); 
			radioButtons = yujingRadioButtons;
		}
		else if(type == 3)
		{
			title.setText("选择分管领导"); 
			radioButtons = lingdaoRadioButtons;
		}
		

		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.leftMargin = 20;
		slay.removeAllViews();
		
		if(radioButtons == null || radioButtons.length <= 0)
			return null;
		else
		{
			// Each row holds a number label at child 0 and, at child 1, a text view that copies
			// the option's tag and text; MyOnClickListener relies on that order.
			for (int i = 0; i< radioButtons.length; i++) {
				LinearLayout layout = new LinearLayout(DubanActivity.this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundResource(R.drawable.radio_bottom);
				TextView text1 = new TextView(DubanActivity.this);
				text1.setTextSize(22);
				text1.setGravity(Gravity.CENTER_VERTICAL);
				text1.setText((i+1)+".");
				text1.setPadding(0, ViewMesureUtils.dip2px(this, 12F), 0, ViewMesureUtils.dip2px(this, 12F));
				layout.addView(text1,lp);
				
				TextView tx = new TextView(DubanActivity.this);
				tx.setTag(radioButtons[i].getTag());
				tx.setText(radioButtons[i].getText().toString());
				tx.setTextSize(22);
				tx.setGravity(Gravity.CENTER_VERTICAL);
				tx.setSingleLine();
				tx.setMaxEms(20);
				tx.setEllipsize(TextUtils.TruncateAt.END);
				tx.setPadding(0, ViewMesureUtils.dip2px(this, 12F), 0, ViewMesureUtils.dip2px(this, 12F));
				
				layout.addView(tx,mlp);
				slay.addView(layout,flp);
			}
			
			// Listeners are attached after create so that each one can dismiss this same dialog.
			final AlertDialog alertDialog = builder.create();
			for(int j = 0; j < slay.getChildCount(); j++){
				LinearLayout ll = (LinearLayout)(slay.getChildAt(j));
				ll.setOnClickListener(new MyOnClickListener(alertDialog));
			}
			
			Display mDisplay = getWindowManager().getDefaultDisplay();
			alertDialog.show();
			
			// Content is set after show, since AlertDialog installs its own layout when first
			// shown and would replace a view set earlier.
			alertDialog.setContentView(view);
			
			Window alertdialogWindow = alertDialog.getWindow();
			WindowManager.LayoutParams lps = alertdialogWindow.getAttributes();
			// The dialog takes 65% of the display in each direction, for example 702 by 1248
			// pixels on a 1080 by 1920 screen.
			lps.width = (int)(mDisplay.getWidth() * 0.65); // 宽度
			lps.height = (int)(mDisplay.getHeight() * 0.65); // 高度
			alertdialogWindow.setAttributes(lps);
			
	
		}
		return null;
	}

	@Override
	protected void nothing() {
		// Clears the rows and rebinds; with an empty list, setDataApater scrolls to
		// mCurrentPosition but shows no toast.
		mDatasList.clear();
		this.setDataApater();
	}
	
	/**
	 * Handles a tap on one picker row. It copies the row's tag into the filter field chosen by
	 * type, and for type 3 the leader's organ id replaces organid. It puts the choice on the
	 * filter button, closes the dialog, and reloads 10 rows from position 0.
	 */
	public class MyOnClickListener implements View.OnClickListener{ 
		private AlertDialog dialog;

		public MyOnClickListener(AlertDialog dialog){ 
			this.dialog = dialog;
		} 
		public void onClick(View v){ 
			LinearLayout linearLay = (LinearLayout)(v);
			if(type == 0)
			{
				TextView tx = (TextView)(linearLay.getChildAt(1));
				gongzuoleixing = tx.getTag().toString();
				gongzuoButton.setText("工作类型:"+tx.getText().toString());
			}
			else if(type == 1)
			{
				TextView tx = (TextView)(linearLay.getChildAt(1));
				zerendanwei = tx.getTag().toString();
				zerenButton.setText("责任单位:"+tx.getText().toString());
			}
			else if(type == 2)
			{
				TextView tx = (TextView)(linearLay.getChildAt(1));
				yujingzhuangtai = tx.getTag().toString();
				yujingButton.setText("预警状态:"+tx.getText().toString());
			}
			else if(type == 3)
			{
				TextView tx = (TextView)(linearLay.getChildAt(1));
				organid = tx.getTag().toString();
				lingdaoButton.setText("分管领导:"+tx.getText().toString());
			}
			dialog.dismiss();
			mCurrentPosition = 0;
			mRowNum = 10;
			//重新加载数据
			if (mListDefaultProgress != null) {
				mListDefaultProgress.show();
			}
			if (mPullDatasThread != null) {
				mPullDatasThread.start();
			}
		} 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// Pages only when the list is at rest, last equals the adapter count, and the
			// MyListview's isup() returns true. isshowend is cleared so that setDataApater may
			// show its end toast. Any exception, such as a null mAdapter before the first bind, is
			// printed and ignored.
			if (last == mAdapter.getCount()&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&& ((MyListview) view).isup()) {
				isshowend = false;
				moreView.setVisibility(View.VISIBLE);
				pageration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// last is two less than first plus visible count: firstVisibleItem 5 with 8 visible gives
		// 11.
		last = firstVisibleItem + visibleItemCount - 2;
		
	}

	// 加载筛选条件
	public class DubanRunable implements Runnable {
		public String url;
		public DubanRunable(String url){
			this.url = url;
		}
		
		/**
		 * Runs off the UI thread and fetches the options at url. When status is true, it builds an
		 * array with 全部 at index 0 and each result at i+1, so 3 results give 4 buttons, and stores
		 * it in the array for type. The finally block always sends msg to mHandler: 1 after
		 * success, -1 on any exception, 0 when status is false.
		 */
		public void run() {
			Message msg = new Message();
			JSONObject reqJson = null;

			try {
				reqJson = httpService.dubanTiaoJian(this.url);
				if (reqJson.getBoolean("status")) {
					data = reqJson.getJSONArray("result");
					if(type == 0)
					{
						gongzuoRadioButtons = new RadioButton[data.length()+1];
						RadioButton allButton = new RadioButton(DubanActivity.this);
						// The 全部 tag is "" for work type and unit, the same values those filters
						// return to on a tab click.
						allButton.setTag("");
						allButton.setText("全部");
						if(ModuleConfig.isPadSystem())
							allButton.setTextSize(20);
						gongzuoRadioButtons[0] = allButton;
						
						for(int i=0;i<data.length();i++){
							JSONObject obj = data.getJSONObject(i);
							RadioButton item = new RadioButton(DubanActivity.this);
							item.setTag(obj.getString("KEYWORD"));
							item.setText(obj.getString("WORKTYPE"));
							if(ModuleConfig.isPadSystem())
								item.setTextSize(20);
							gongzuoRadioButtons[i+1] = item;
						}
					}
					else if(type == 1)
					{
						zerenRadioButtons = new RadioButton[data.length()+1];
						RadioButton allButton = new RadioButton(DubanActivity.this);
						allButton.setTag("");
						allButton.setText("全部");
						if(ModuleConfig.isPadSystem())
							allButton.setTextSize(20);
						zerenRadioButtons[0] = allButton;
							
						for(int i=0;i<data.length();i++){
							JSONObject obj = data.getJSONObject(i);
							RadioButton item = new RadioButton(DubanActivity.this);
							item.setTag(obj.getString("ZERENDANWEI"));
							item.setText(obj.getString("ZERENDANWEI"));
							if(ModuleConfig.isPadSystem())
								item.setTextSize(20);
							zerenRadioButtons[i+1] = item;
						}
					}
					else if(type == 3)
					{
						lingdaoRadioButtons = new RadioButton[data.length()+1];
						RadioButton allButton = new RadioButton(DubanActivity.this);
						// The leader 全部 tag is "all", the same organid the 其他领导分工 tab uses.
						allButton.setTag("all");
						allButton.setText("全部");
						if(ModuleConfig.isPadSystem())
							allButton.setTextSize(20);
						lingdaoRadioButtons[0] = allButton;
						
						for(int i=0;i<data.length();i++){
							JSONObject obj = data.getJSONObject(i);
							RadioButton item = new RadioButton(DubanActivity.this);
							// Picking this leader sends its organ id as organid in the next list
							// request.
							item.setTag(obj.getString("LEADERORGANID"));
							item.setText(obj.getString("LEADERNAME"));
							if(ModuleConfig.isPadSystem())
								item.setTextSize(20);
							lingdaoRadioButtons[i+1] = item;
						}
					}
					msg.what = 1;
				}
			} catch (Exception e) {
				msg.what = -1;
			} finally {
				mHandler.sendMessage(msg);
			}
		}
	}
}
