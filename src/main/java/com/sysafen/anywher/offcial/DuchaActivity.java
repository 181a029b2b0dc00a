/*
 * Shows a searchable list of supervision items that can be filtered by level and by status.
 * onCreate puts a header with a search box, four level tabs and five status buttons above the
 * list. Each click stores its choice in type, stype or searchKey and starts the inherited pull
 * thread, which is also started on every resume. getDatas sends these three values to the server
 * and appends one map per returned item to mDatasList. setDataApater then highlights the chosen
 * tab and button, writes the per-status counts into the button labels and rebinds the list.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

public class DuchaActivity extends ListActivity {
	private static final String tag = ActionTankenActivity.class.getSimpleName();
	private HttpClientService httpService;
	private Button mSearchBtn;
	private TextView allShixiang;  //全部事项
	private TextView shengShixiang;  //省级事项
	private TextView shiShixiang;   //市级事项
	private TextView juShixiang;		//局级事项
	/**
	 * Sent to the server as the level filter; firstListener sets it to one of all, sheng, shi or
	 * ju, and setDataApater highlights the matching tab.
	 */
	private String type = "all";  //分类，默认：all
	private Button daiwancheng;  //事项状态：待完成
	private Button yiwancheng;   //已完成
	private Button zhengchang;  //正常
	private Button zhihou;      //滞后
	private Button yanzhongzhihou;   //严重滞后
	/**
	 * Sent to the server as the status filter; secondListener sets it to a, f, g, y or r for the
	 * five buttons in the order they are declared.
	 */
	private String stype = "a";   //判断更改的事项状态：默认：a
	private static final String ITEM_IMAGE = "ITEM_IMAGE";
	private EditText mSearchKeyEt;
	//带参数列表适配器
	protected SimpleAdapter mAdapter;
	protected List<HashMap<String,Object>> adapterList = new ArrayList<HashMap<String,Object>>();
	private DefaultProgress defaultProgress;
	private JSONArray data;
	/**
	 * Reset to 10 on each level change; setDataApater compares the list size against mRowNum - 10
	 * to decide whether to show the end-of-data toast.
	 */
	private int mRowNum = 10;
	private int totalCount;
	private String searchKey = "";
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The five counters are filled from the server reply in getDatas, shown in the status button
	 * labels by setDataApater, and set back to zero by initType.
	 */
	private int yellow; //滞后
	private int green; //正常
	private int red; //严重滞后
	private int isfinish; //已完成的
	private int unfinish; //未完成的
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");

		aCenterContainer.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		aCenterContainer.addView(mListView, params);

		// Requests made through this service use the class name as their identifier.
		httpService = new HttpClientService(getApplicationContext(),getClass().getName());

		RelativeLayout layout = (RelativeLayout)LayoutInflater.
				from(this).inflate(R.layout.list_ducha_doc_header, null);
		mSearchBtn = (Button)layout.findViewById(R.id.search_btn);
		allShixiang = (TextView) layout.findViewById(R.id.all_shixiang);
		shengShixiang = (TextView) layout.findViewById(R.id.sheng_shixiang);
		shiShixiang = (TextView) layout.findViewById(R.id.shi_shixiang);
		juShixiang = (TextView) layout.findViewById(R.id.ju_shixiang);
		allShixiang.setOnClickListener(firstListener);
		shengShixiang.setOnClickListener(firstListener);
		shiShixiang.setOnClickListener(firstListener);
		juShixiang.setOnClickListener(firstListener);

		daiwancheng = (Button) layout.findViewById(R.id.daiwancheng);
		yiwancheng = (Button) layout.findViewById(R.id.yiwancheng);
		zhengchang = (Button) layout.findViewById(R.id.zhengchang);
		zhihou = (Button) layout.findViewById(R.id.zhihou);
		yanzhongzhihou = (Button) layout.findViewById(R.id.yanzhongzhihou);
		daiwancheng.setOnClickListener(secondListener);
		yiwancheng.setOnClickListener(secondListener);
		zhengchang.setOnClickListener(secondListener);
		zhihou.setOnClickListener(secondListener);
		yanzhongzhihou.setOnClickListener(secondListener);

		mSearchKeyEt = (EditText)layout.findViewById(R.id.search_key_et);
		//关键字查询事件
		mSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The keyword is URL-encoded before it goes into the request; if encoding
					// fails the search runs with an empty keyword and is not stopped.
					searchKey = URLEncoder.encode(mSearchKeyEt.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					searchKey = "";
				}
				if(mListDefaultProgress!=null)mListDefaultProgress.show();
				if(mPullDatasThread!=null)mPullDatasThread.start();

			}
		});
		if(layout!=null){
			mListView.removeHeaderView(layout);
			mListView.addHeaderView(layout);
		}
		// Opening a row reads the COLLECTID that the adapter bound into the row's params view and
		// passes it to DuchaProcessActivity; if the clicked view has no params view, as with the
		// header, nothing happens.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
									View paramView, int paramInt, long paramLong) {
				TextView docRealid = (TextView)paramView.findViewById(R.id.params);
				if (docRealid == null) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("COLLECTID", docRealid.getText().toString());
				intent.putExtras(bundle);
				intent.setClass(DuchaActivity.this, DuchaProcessActivity.class);
				startActivity(intent);
			}

		});
		aWellcome.setText("督查事项");
	}

	//初始化分类
	public void initType(){
		allShixiang.setBackgroundResource(R.drawable.bottom_button_bg_out_2);
		allShixiang.setTextColor(Color.rgb(131, 131, 131));
		shengShixiang.setBackgroundResource(R.drawable.bottom_button_bg_out_2);
		shengShixiang.setTextColor(Color.rgb(131, 131, 131));
		shiShixiang.setBackgroundResource(R.drawable.bottom_button_bg_out_2);
		shiShixiang.setTextColor(Color.rgb(131, 131, 131));
		juShixiang.setBackgroundResource(R.drawable.bottom_button_bg_out_2);
		juShixiang.setTextColor(Color.rgb(131, 131, 131));
		allShixiang.setEnabled(true);
		shengShixiang.setEnabled(true);
		shiShixiang.setEnabled(true);
		juShixiang.setEnabled(true);
		yellow = 0;
		green = 0 ;
		red=0;
		isfinish = 0;
		unfinish = 0;
	}

	//初始化事项状态
	public void initStype(){
		daiwancheng.setTextColor(Color.rgb(131, 131, 131));
		yiwancheng.setTextColor(Color.rgb(131, 131, 131));
		zhengchang.setTextColor(Color.rgb(131, 131, 131));
		zhihou.setTextColor(Color.rgb(131, 131, 131));
		yanzhongzhihou.setTextColor(Color.rgb(131, 131, 131));
	}

	/**
	 * Changing level starts a fresh query: the keyword is cleared, the status goes back to "a",
	 * and counters and highlights are reset before the new type is chosen.
	 */
	public View.OnClickListener firstListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			mListDefaultProgress.show();
			mSearchKeyEt.setText("");
			searchKey = "";
			mRowNum = 10;
			initType();
			initStype();
			stype = "a";
			switch(v.getId()){
				case R.id.all_shixiang:
					type="all";
					break;
				case R.id.sheng_shixiang:
					type="sheng";
					break;
				case R.id.shi_shixiang:
					type="shi";
					break;
				case R.id.ju_shixiang:
					type="ju";
					break;
			}
			// The active tab stays disabled, so clicking it again does not repeat the same query,
			// until initType enables it on the next level change.
			v.setEnabled(false);
			if(mListDefaultProgress != null){
				mListDefaultProgress.show();
			}
			if(mPullDatasThread!=null) {
				mPullDatasThread.start();
			}
		}
	};

	/**
	 * Unlike a level change, a status change keeps the keyword and does not call initType, so the
	 * counters keep their current values.
	 */
	public View.OnClickListener secondListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			initStype();
			switch(v.getId()){
				case R.id.daiwancheng:
					stype = "a";
					break;
				case R.id.yiwancheng:
					stype = "f";
					break;
				case R.id.zhengchang:
					stype = "g";
					break;
				case R.id.zhihou:
					stype = "y";
					break;
				case R.id.yanzhongzhihou:
					stype = "r";
					break;
			}
			if(mListDefaultProgress != null){
				mListDefaultProgress.show();
			}
			if(mPullDatasThread!=null) {
				mPullDatasThread.start();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		if(mListDefaultProgress!=null)mListDefaultProgress.show();
		if(mPullDatasThread!=null)mPullDatasThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mPullDatasThread!=null)mPullDatasThread.stop();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mPullDatasThread!=null)mPullDatasThread.stop();
	}

	@Override
	//    ListView滚动监听事件
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	//    ListView状态改变监听事件
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	/**
	 * Hides the progress dialog, if one is set, whenever a message arrives; message 1 also opens
	 * dialog 1.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (defaultProgress != null) {
				defaultProgress.hidden();
			}

			if (msg.what == 1) {
				showDialog(1);
			}
		}
	};
	public void onPause() {
		super.onPause();
	}

	/**
	 * Run after data is loaded; it only sets highlights, so the earlier initType/initStype calls
	 * must have cleared the old highlight first.
	 */
	protected void setDataApater(){
		//高亮当前分类
		if(type.equals("all")){
			allShixiang.setBackgroundResource(R.drawable.bottom_button_bg_in);
			allShixiang.setTextColor(Color.rgb(200, 0, 0));
		}else if(type.equals("sheng")){
			shengShixiang.setBackgroundResource(R.drawable.bottom_button_bg_in);
			shengShixiang.setTextColor(Color.rgb(200, 0, 0));
		}else if(type.equals("shi")){
			shiShixiang.setBackgroundResource(R.drawable.bottom_button_bg_in);
			shiShixiang.setTextColor(Color.rgb(200, 0, 0));
		}else if(type.equals("ju")){
			juShixiang.setBackgroundResource(R.drawable.bottom_button_bg_in);
			juShixiang.setTextColor(Color.rgb(200, 0, 0));
		}
		//高亮当前事项状态
		if(stype.equals("a")){
			daiwancheng.setTextColor(Color.rgb(0, 84, 163));
		}else if(stype.equals("f")){
			yiwancheng.setTextColor(Color.rgb(0, 84, 163));
		}else if(stype.equals("g")){
			zhengchang.setTextColor(Color.rgb(0, 84, 163));
		}else if(stype.equals("y")){
			zhihou.setTextColor(Color.rgb(0, 84, 163));
		}else if(stype.equals("r")){
			yanzhongzhihou.setTextColor(Color.rgb(0, 84, 163));
		}
		zhengchang.setText("正常"+green);
		zhihou.setText("滞后"+yellow);
		yanzhongzhihou.setText("严重滞后"+red);
		daiwancheng.setText("待完成"+unfinish);
		yiwancheng.setText("已完成"+isfinish);
		mAdapter = null;
		SimpleAdapter sa;
		// Each row map key is bound to the view at the same position: GONGZUOLEIXING to
		// process_name, YUJINGZHUANGTAI to pre_flow_node, and so on through COLLECTID to params.
		sa = new SimpleAdapter(this, mDatasList,
				ModuleConfig.isPadSystem() ? R.layout.list_item_ducha_pad : R.layout.list_item_ducha,
				new String[] {"GONGZUOLEIXING", "YUJINGZHUANGTAI","GONGZUONEIRONG",
						"instantTip", "COLLECTID"},
				new int[] { R.id.process_name,R.id.pre_flow_node,R.id.doc_subject
						,R.id.create_time,R.id.params});
		mAdapter = sa;
		mListView.setAdapter(mAdapter);
		mListView.setSelection(0);

		//隐藏加载更多控件
		moreView.setVisibility(View.GONE);
		// With the default mRowNum of 10 the limit is 0: an empty list matches the first branch
		// and any other size matches the second, so no toast appears. With mRowNum 20 and 7 rows,
		// 7 <= 10 and the toast is shown.
		if (mDatasList.size() == 0 && !isshowend) {
		}else if (mDatasList.size() > mRowNum - 10 && !isshowend) {
		}else if (mDatasList.size() <= mRowNum - 10 && !isshowend) {
			Toast.makeText(this, "数据加载完毕", Toast.LENGTH_LONG).show();
		}
	}

	protected void getDatas() throws OAException{
		try {
			// The call blocks on the network, so it runs on the pull thread, not the UI thread.
			JSONObject jsonObject = httpService.getDuchaDocument(ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/duban/dubanlist.jsp",type,stype,searchKey);
			JSONArray datas = null;
			if (jsonObject.getBoolean("status")) {
				datas = jsonObject.getJSONArray("result");
				// A counter is only overwritten when the server sends a nonzero value. For
				// example, if green was 5 and the reply has green 0, the label still shows 5 until
				// a level change runs initType.
				yellow = jsonObject.getInt("yellow")!=0?jsonObject.getInt("yellow"):yellow;
				green = jsonObject.getInt("green")!=0?jsonObject.getInt("green"):green;
				red = jsonObject.getInt("red")!=0?jsonObject.getInt("red"):red;
				isfinish = jsonObject.getInt("isfinish")!=0?jsonObject.getInt("isfinish"):isfinish;
				unfinish = jsonObject.getInt("unfinish")!=0?jsonObject.getInt("unfinish"):unfinish;
			}
			// New rows are appended to mDatasList, which is not cleared here; nothing() is what
			// clears it.
			if (datas != null) {
				for (int i = 0; i < datas.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject object = datas.getJSONObject(i);
					if (object != null) {
						map.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
						map.put("GONGZUONEIRONG",isNullInJsonObject(object,"GONGZUONEIRONG")?"":object.getString("GONGZUONEIRONG"));
						map.put("instantTip",isNullInJsonObject(object,"YUJINGZHUANGTAI")?"":object.getString("YUJINGZHUANGTAI"));
						// The work type is shown in 【】 brackets; a null or missing value gives an
						// empty string, not empty brackets.
						map.put("GONGZUOLEIXING",isNullInJsonObject(object, "GONGZUOLEIXING")?"":"【"+object.getString("GONGZUOLEIXING")+"】");

						// The same status string does two jobs: its text goes into instantTip, and
						// it picks an icon for YUJINGZHUANGTAI. Only 正常, 严重滞后 and 滞后 get an icon;
						// any other value leaves that key out of the map.
						String yuJingZhuangTai = isNullInJsonObject(object,"YUJINGZHUANGTAI")?"":object.getString("YUJINGZHUANGTAI");
						if (yuJingZhuangTai.equals("正常"))
							map.put("YUJINGZHUANGTAI",R.drawable.normal);
						else if (yuJingZhuangTai.equals("严重滞后"))
							map.put("YUJINGZHUANGTAI",R.drawable.limit);
						else if (yuJingZhuangTai.equals("滞后"))
							map.put("YUJINGZHUANGTAI",R.drawable.warn);
						map.put("COLLECTID",isNullInJsonObject(object,"COLLECTID")?"":object.getString("COLLECTID"));
						mDatasList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			WriteLogUtil.writeBydate("json异常:" + e.getMessage(), getClass().getName());
			// This OAException is thrown from a catch clause, so the sibling catch(Exception)
			// below does not catch it again, and callers see the JSON message, not the connection
			// one.
			throw new OAException(new String[]{"json异常",e.getMessage()});
		}catch(Exception e){
			WriteLogUtil.writeBydate("服务异常:"+e.getMessage(), getClass().getName());
			throw new OAException(new String[]{"连接服务器异常",e.getMessage()});
		}
	}

	protected void pageration(){
	}

	@Override
	protected void nothing() {
		mDatasList.clear();
		setDataApater();
	}
}
