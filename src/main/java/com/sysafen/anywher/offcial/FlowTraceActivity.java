/*
 * Shows the handling history of one document assignment as a vertical timeline list. The
 * assignment id arrives as an intent extra, onCreate builds the request URL, and getDatas, the
 * hook overridden from ListActivity, fetches a JSON trace. Each trace entry becomes a map of
 * labelled strings in the shared mDatasList. setDataApater then binds that list to
 * FlowTraceAdapter, whose rows draw connector lines and mark the last step as in progress or
 * finished. Paging is switched off, so the whole trace is shown in one pass.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowTraceActivity extends ListActivity {
    private final static String tag = "FlowTraceActivity";
    
    /**
     * Each key is both the JSON field name in the server response and the map key the adapter
     * reads back; this one holds the handler's name under the server field OPINIONPERSON.
     */
    private static final String ORGAN_NAME = "OPINIONPERSON";
    private static final String ACT_DEF_NAME = "ACT_DEF_NAME";
    private static final String OPINIONTIME = "OPINIONTIME";
    private static final String OPINION = "OPINION";
    private static final String CREATE_TIME = "CREATE_TIME";
    private static final String OPERATES = "OPERATES";
    
    
    /**
     * 请求网址
     */
    private String mUrl;
    // 必传参数
    private String mAssingmentId;
    
    private FlowTraceAdapter flowTraceadapter;
    
    /**
     * 启动入口
     */
    public static void startActivity(Context context, String mAssingmentId) {
	Intent newIntent = new Intent(context, FlowTraceActivity.class);
	// The extra key must match the one read in onCreate; without it the activity shows a toast and
	// finishes.
	newIntent.putExtra("ASSIGNMENT_ID", mAssingmentId);
	// NEW_TASK lets this be started from a context that is not an Activity, such as the
	// application context.
	newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(newIntent);
    }
    
    @Override
    public void onCreate(Bundle b) {
	super.onCreate(b);
	
	mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
	
	// 视图构建
	aCenterContainer.removeAllViews();
	ViewGroup.LayoutParams ccParams = new ViewGroup.LayoutParams(
	ViewGroup.LayoutParams.FILL_PARENT,
	ViewGroup.LayoutParams.WRAP_CONTENT);
	aCenterContainer.addView(mListView, ccParams);
	
	aBottomNav = IConst.NavigetText.NULL;
	
	// 检查是否具备必传参数
	mAssingmentId = getIntent().getStringExtra("ASSIGNMENT_ID");
	// A missing extra means there is nothing to query, so the activity closes after a short toast.
	if (mAssingmentId == null) {
	    ToastUt.showShort("没有找到处理记录.");
	    finish();
	}
	
	// Trace query endpoint on the configured server; packageDatas sends the assignment id to it.
	mUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailBLJL.jsp";
	
	ViewGroup.LayoutParams ccarams = new ViewGroup.LayoutParams(
	ViewGroup.LayoutParams.FILL_PARENT,
	ViewGroup.LayoutParams.FILL_PARENT);
	// Replaces the wrap-content layout added above, so the list ends up filling the container in
	// both directions.
	aCenterContainer.removeAllViews();
	aCenterContainer.addView(mListView, ccarams);
	
	// Rows are display-only; tapping one does nothing.
	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    }
	});
	
	aWellcome.setText("办理记录");
    }
    
    @Override
    public void onResume() {
	super.onResume();
	
	// Shows the loading dialog and starts the data pull each time the activity comes to the
	// foreground; onStop stops the pull again.
	if (mListDefaultProgress != null)
	mListDefaultProgress.show();
	if (mPullDatasThread != null)
	mPullDatasThread.start();
    }
    
    @Override
    public void onPause() {
	super.onPause();
    }
    
    @Override
    public void onStop() {
	super.onStop();
	if (mPullDatasThread != null)
	mPullDatasThread.stop();
    }
    
    @Override
    protected void setDataApater() {
	// The adapter wraps mDatasList itself, the same list packageDatas appends to, so the rows show
	// whatever that list holds when it is bound.
	flowTraceadapter = new FlowTraceAdapter(this, mDatasList);
	mListView.setAdapter(flowTraceadapter);
	
	// Removes the load-more footer because this screen never pages.
	mListView.removeFooterView(moreView);
	
    }
    
    @Override
    protected void pageration() {
	// 不分页
    }
    
    @Override
    protected void getDatas() throws OAException {
	packageDatas();
	
    }
    
    /**
     * Fetches the trace and appends one map per entry to mDatasList, in server order. Each value
     * is a Chinese label plus the field text, or the label alone when the inherited null check
     * flags the field. For example, an entry with no OPINIONTIME becomes 办理时间： with nothing after
     * it, which the adapter later reads as an unfinished step.
     */
    private void packageDatas() throws OAException {
	HttpClientService myHC = new HttpClientService(getApplicationContext(), getClass().getName());
	try {
	    JSONObject pullData = myHC.getWaitingDocumentTrace(mUrl, mAssingmentId);
	    // A false status is reported as an OAException rather than as an empty list.
	    boolean mStaus = pullData.getBoolean("status");
	    if (mStaus) {
		JSONArray mResultList = pullData.getJSONArray("result");
		
		for (int i = 0; i < mResultList.length(); i++) {
		    HashMap<String, Object> map = new HashMap<String, Object>();
		    JSONObject temp = mResultList.getJSONObject(i);
		    
		    map.put(ACT_DEF_NAME, "办理环节："
			+ (isNullInJsonObject(temp, ACT_DEF_NAME) ? "" : temp.getString(ACT_DEF_NAME)));
		    map.put(ORGAN_NAME, "办理人："
			+ (isNullInJsonObject(temp, ORGAN_NAME) ? "" : temp.getString(ORGAN_NAME)));
		    map.put(OPINIONTIME, "办理时间："
			+ (isNullInJsonObject(temp, OPINIONTIME) ? "" : temp.getString(OPINIONTIME)));
		    map.put(OPINION, "办理意见："
			+ (isNullInJsonObject(temp, OPINION) ? "" : temp.getString(OPINION)));
		    map.put(OPERATES, "业务操作："
			+ (isNullInJsonObject(temp, OPERATES) ? "" : temp.getString(OPERATES)));
		    
		    mDatasList.add(map);
		}
	    } else {
		throw new OAException(new String[] { "操作失败", "获取列表失败" });
	    }
	} catch (JSONException e) {
	    // JSON parse errors and any other failure are written to the dated log and rethrown as
	    // OAException, whose string pair is a title followed by the detail message.
	    WriteLogUtil.writeBydate("json异常:" + e.getMessage(), getClass().getName());
	    throw new OAException(new String[] { "json异常", e.getMessage() });
	} catch (Exception e) {
	    WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), getClass().getName());
	    throw new OAException(new String[] { "连接服务器异常", e.getMessage() });
	}
    }
    
    /**
     * Binds the labelled maps to timeline rows, reusing recycled views through the LZ holder and
     * styling each row by its position in the list.
     */
    public class FlowTraceAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;// 视图容器
	private Context context;
	private List<HashMap<String, Object>> data;
	
	public FlowTraceAdapter(Context context, List<HashMap<String, Object>> data) {
	    this.context = context;
	    this.data = data;
	    layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only replaces the list reference; nothing here asks the list view to redraw.
	 */
	public void setData(List<HashMap<String, Object>> data) {
	    this.data = data;
	}
	
	@Override
	public int getCount() {
	    
	    return data.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    // Row ids are just positions, so they change if the list is reordered.
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // 初始化布局
	    final LZ holder;
	    // On a fresh row the views are looked up once and cached in an LZ stored as the view's
	    // tag; recycled rows read the holder back instead of searching again.
	    if (convertView == null) {
		holder = new LZ();
		convertView = layoutInflater.inflate(R.layout.list_flow_trace, null);
		
		holder.status_layout = (LinearLayout) convertView.findViewById(R.id.status_layout);
		holder.status_layout.setVisibility(View.VISIBLE);
		holder.frist = (TextView) convertView.findViewById(R.id.frist);
		holder.status_text = (TextView) convertView.findViewById(R.id.status_text);
		holder.last = (TextView) convertView.findViewById(R.id.last);
		
		holder.act_name = (TextView) convertView.findViewById(R.id.act_name);
		holder.oragn_name = (TextView) convertView.findViewById(R.id.oragn_name);
		holder.deal_time = (TextView) convertView.findViewById(R.id.deal_time);
		holder.deal_suggest = (TextView) convertView.findViewById(R.id.deal_suggest);
		holder.busi_operator = (TextView) convertView.findViewById(R.id.busi_operator);
		convertView.setTag(holder);
	    } else {
		holder = (LZ) convertView.getTag();
	    }
	    
	    // Every text and style below is set on each call because a recycled row still carries the
	    // previous row's values.
	    holder.act_name.setText((String) data.get(position).get(ACT_DEF_NAME));
	    holder.oragn_name.setText((String) data.get(position).get(ORGAN_NAME));
	    
	    String CreateTime = (String) data.get(position).get(OPINIONTIME);
	    holder.deal_time.setText(CreateTime);
	    holder.deal_suggest.setText((String) data.get(position).get(OPINION));
	    holder.busi_operator.setText((String) data.get(position).get(OPERATES));
	    
	    // The first row hides its upper connector so the timeline starts at the first step.
	    if (position == 0){
		holder.frist.setVisibility(View.INVISIBLE);
	    } else {
		holder.frist.setVisibility(View.VISIBLE);
	    }
	    
	    // Only the last row can be shown as still in progress; earlier rows are always drawn as
	    // finished.
	    if (position == (data.size() - 1)) {
		LogUtil.d("FlowTraceAdapter", "OPINIONTIME" +CreateTime);
		// The stored time always starts with the five-character label 办理时间：, so a length of five
		// or less means no time was returned. For example, an empty OPINIONTIME gives exactly five
		// characters, and the step is marked 在办 in red.
		if(CreateTime.length()<=5){
		    // The lower connector is hidden on the last row in both cases, since no step follows
		    // it.
		    holder.last.setVisibility(View.INVISIBLE);
		    holder.frist.setBackgroundColor(Color.parseColor("#FF6666"));
		    holder.status_text.setBackgroundResource(R.drawable.circles_shape);
		    holder.status_text.setText("   在办   ");
		    holder.status_text.setTextColor(Color.parseColor("#FF6666"));
		}else{
		    holder.last.setVisibility(View.INVISIBLE);
		    holder.frist.setBackgroundColor(Color.parseColor("#43CD80"));
		    holder.status_text.setBackgroundResource(R.drawable.circles_shape_finsh);
		    holder.status_text.setText("   完成   ");
		    holder.status_text.setTextColor(Color.parseColor("#43CD80"));
		}
	    } else {
		// Middle rows show the lower connector and the green finished badge.
		holder.last.setVisibility(View.VISIBLE);
		holder.frist.setBackgroundColor(Color.parseColor("#43CD80"));
		holder.status_text.setBackgroundResource(R.drawable.circles_shape_finsh);
		holder.status_text.setText("   完成   ");
		holder.status_text.setTextColor(Color.parseColor("#43CD80"));
	    }
	    
	    return convertView;
	}
	
	/**
	 * View holder cached in each row's tag; each field points at one widget of list_flow_trace.
	 */
	public final class LZ {
	    /**
	     * 办理环节文本
	     */
	    public TextView act_name;
	    /**
	     * 流程状态文本
	     */
	    public TextView status_text;
	    /**
	     * 办理人文本
	     */
	    public TextView oragn_name;
	    /**
	     * 流程状态线
	     */
	    public LinearLayout status_layout;
	    
	    /**
	     * 流程状态线
	     */
	    public TextView frist;
	    /**
	     * Connector hidden on the last row, paired with frist, which is hidden on the first row.
	     */
	    public TextView last;
	    
	    /**
	     * 办理时间
	     */
	    public TextView deal_time;
	    
	    /**
	     * 办理意见
	     */
	    public TextView deal_suggest;
	    
	    /**
	     * 业务操作
	     */
	    public TextView busi_operator;
	}
    }
}
