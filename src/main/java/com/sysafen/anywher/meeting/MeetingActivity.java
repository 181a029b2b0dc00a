/*
 * Lists the user's meetings in two tabs, pending (type 1) and finished (type 2), fetched from a
 * server page with an optional search key, and opens a meeting's detail screen when a row is
 * tapped. onCreate builds the search header and the tab listener. The search button, the tab
 * listener, onResume and pageration each show the progress dialog and start mPullDatasThread.
 * getDatas picks the request by type and appends one map per JSON record to mDatasList, and
 * setDataApater binds those maps to list rows. These steps share the fields type, searchKey,
 * mRowNum and mCurrentPosition.
 */
package com.sysafen.anywher.meeting;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingActivity extends ListActivity {

	/**
	 * Except for ITEM_IMAGE, each key is both the JSON field name read from the server and the
	 * SimpleAdapter column name, so renaming one changes both sides.
	 */
	private static final String ITEM_IMAGE = "ITEM_IMAGE";
	private static final String MEETING_NAME = "MEETING_NAME";
	private static final String MEETING_TYPE = "MEETING_TYPE";
	private static final String START_TIME = "START_TIME";
	private static final String MEET_ID = "MEETID";
	private static final String MY_FLAG = "MYFLAG";
	private static final String ADDRESS = "ADDRESS";
	
	/**
	 * Every request starts at row 0. Paging raises mRowNum instead of moving the start, so each
	 * fetch asks for all rows up to the new count.
	 */
	private static final int mStart = 0;
	/**
	 * Static, so the grown page size outlives this activity instance and carries over to the next
	 * time the screen is created.
	 */
	private static int mRowNum = 10;
	
	private static final String tag = "MeetingActivity";
	
	// Paths only: the server address is added at each request, as the server setting may change after this class is loaded.
	public static final String meetnigUnFinishUrl = "/jsp/dcwork/mobile/mobileMeet/querymbMeetingListDaiban.jsp";
	public static final String meetnigFinishedUrl = "/jsp/dcwork/mobile/mobileMeet/querymbMeetingListYiban.jsp";
	
	/**
	 * The list position restored by setDataApater. pageration sets it to the old row count so the
	 * list stays at the new page, and onResume resets it to 0.
	 */
	private static int mCurrentPosition = 0;
	
	private RelativeLayout mHeader;
	private RelativeLayout mMoreConditionLayout;
	
	private Button mSearch;
	private EditText mSearchKeyEt;
	/**
	 * URL-encoded search text sent with each request; empty until a search is made, and cleared
	 * again whenever a tab is clicked.
	 */
	private String searchKey = "";
	
	SimpleDateFormat sdfMore = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public static void startActivity(Context context){
		Intent intent = new Intent(context, MeetingActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Selects the request and the adapter: 1 for pending meetings, 2 for finished ones. Any other
	 * value fetches nothing and leaves the adapter unchanged.
	 */
	private int type = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list view replaces whatever the base layout put in the center container.
		aCenterContainer.removeAllViews();
		ViewGroup.LayoutParams fillFp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		aCenterContainer.addView(mListView, fillFp);
		mListDefaultProgress = new DefaultProgress(this,"数据加载中,请稍候...");
		aBottomNav = IConst.NavigetText.MEETING;
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		mHeader = (RelativeLayout)layoutInflater.inflate(R.layout.list_meeting_info_header, null);
		mMoreConditionLayout = (RelativeLayout)mHeader.findViewById(R.id.more_condition_layout);
		mMoreConditionLayout.setVisibility(View.VISIBLE);
		mSearch = (Button) mHeader.findViewById(R.id.search_btn);
		mSearchKeyEt = (EditText) mHeader.findViewById(R.id.search_key_et);
		
		// The header is added here, before setDataApater sets any adapter; older Android versions
		// reject addHeaderView after setAdapter.
		mListView.addHeaderView(mHeader);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long rowId) {
				// params is bound to MEET_ID in setDataApater, so its text is the meeting id. Rows
				// without that view are ignored.
				TextView idTv = (TextView)itemView.findViewById(R.id.params);
				if (idTv == null) {
					return;
				}
				TextView nameTv = (TextView)itemView.findViewById(R.id.pre_flow_node);
				String id = idTv.getText().toString().trim();
				@SuppressWarnings("unused")
				String startTime = nameTv.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(MeetingActivity.this, MeetingDetailLookActivity.class);
				// The detail screen receives the id under the extra key MEETING_ID.
				intent.putExtra("MEETING_ID", id);
				startActivity(intent);
			}
		});
		
		mSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// UTF-8 is a charset every Java platform must support, so the catch only keeps
					// an empty-key fallback.
					searchKey = URLEncoder.encode(mSearchKeyEt.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					searchKey = "";
					e.printStackTrace();
				}
				if(mListDefaultProgress != null){
					mListDefaultProgress.show();
				}
				if(mPullDatasThread != null){
					mPullDatasThread.start();
				}
			}
		});
		
		// Assigned to the inherited clickListener field. Switching tab clears the search box and
		// the key, so the new list is not filtered by the old term.
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clicked tab is stored and disabled while its data loads, which blocks repeat
				// taps until it is enabled again.
				mCurClickView = v;
				mListDefaultProgress.show();
				v.setEnabled(false);
				mSearchKeyEt.setText("");
				searchKey = "";
				switch (v.getId()) {
				case R.id.bottom_naviget_1://未办事宜
					setNavigetStyle(0, false);
					type = 1;
					break;
				case R.id.bottom_naviget_2://已办事宜
					setNavigetStyle(1, false);
					type = 2;
					break;
				default:
					break;
				}
				if(mListDefaultProgress != null){
					mListDefaultProgress.show();
				}
				if(mPullDatasThread != null){
					mPullDatasThread.start();
				}
			}
		};
		
		// Starts on the first tab, matching the initial type of 1.
		setNavigetStyle(0, true);
		
		aWellcome.setText("会议管理");
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mListDefaultProgress != null){
			mListDefaultProgress.show();
		}
		if(mPullDatasThread != null){
			mPullDatasThread.start();
		}
		// Each return to the screen drops the position saved by paging.
		mCurrentPosition = 0;
	}
	

	@Override
	public void onStop() {
		super.onStop();
		if(mPullDatasThread != null){
			// Stops the pull thread once the screen is no longer visible, paired with the start in
			// onResume.
			mPullDatasThread.stop();
		}
	}

	@Override
	protected synchronized void getDatas() throws OAException {
		packageDatas();
	}

	/**
	 * packaege datas
	 * @throws OAException
	 */
	private synchronized void packageDatas() throws OAException{
		// type chooses the server page; the tab listener changes it before the thread starts.
		switch (type) {
		case 1:
			packMeetingUnFinish();
			break;
		case 2:
			packMeetingFinished();
			break;
		default:
			break;
		}
	}
	
	/**
	 * pack un finished meeting
	 * @throws OAException
	 */
	private void packMeetingUnFinish() throws OAException{
		JSONObject object = new JSONObject();
		try {
			HttpClientService service = new HttpClientService(getApplicationContext(), getClass().getName());
			UserInfo info = service.getUserInfo();
			// The full URL is built at call time from the current server address plus the page
			// path. mStart and mRowNum bound the rows requested.
			object = service.getMeetingUnFinish(ServerIConst.getConnectUrl()+meetnigUnFinishUrl,info.getUserOrganId(),mStart,mRowNum,searchKey);
			// A false status adds nothing, so the list keeps its current contents. A missing
			// status key makes getBoolean throw JSONException.
			boolean status = object.getBoolean("status");
			
			if(status){
				JSONArray jsonArray = object.getJSONArray("result");
				for(int i = 0;i < jsonArray.length();i++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject jsonO = jsonArray.getJSONObject(i);
					
					if(jsonO != null){
						// Each field that isNullInJsonObject reports as null becomes an empty
						// string. MEETING_TYPE is wrapped in 【 】, so a value "A" is stored as 【A】.
						String myFlag = isNullInJsonObject(jsonO, MY_FLAG) ? "" : jsonO.getString(MY_FLAG); 
						map.put(MEET_ID, isNullInJsonObject(jsonO, MEET_ID) ? "" : jsonO.getString(MEET_ID));
						map.put(MEETING_NAME, isNullInJsonObject(jsonO, MEETING_NAME) ? "" : jsonO.getString(MEETING_NAME));
						map.put(MEETING_TYPE, isNullInJsonObject(jsonO, MEETING_TYPE) ? "" : "【"+jsonO.getString(MEETING_TYPE)+"】");
						map.put(START_TIME, isNullInJsonObject(jsonO, START_TIME) ? "" : jsonO.getString(START_TIME));
						map.put(MY_FLAG, isNullInJsonObject(jsonO, MY_FLAG) ? "" : jsonO.getString(MY_FLAG));
						map.put(ADDRESS, isNullInJsonObject(jsonO, ADDRESS) ? "" : jsonO.getString(ADDRESS));
						// A flag of "1" stores the meeting_list_log drawable id. Any other value,
						// including an empty one, stores the transparent color value instead.
						if(myFlag.equals("1")){
							map.put(ITEM_IMAGE, R.drawable.meeting_list_log);
						}else{
							map.put(ITEM_IMAGE, Color.parseColor("#00000000"));
						}
						mDatasList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			WriteLogUtil.writeBydate("json异常:" + e.getMessage(), this.getClass()
					.getName());
			// JSON errors and all other failures are logged by date and rethrown as OAException
			// with a title and the message. The JSONException catch must come first, or the
			// general catch would take it.
			throw new OAException(new String[] { "json异常", e.getMessage() });
		} catch (Exception e) {
			WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), this.getClass()
					.getName());
			throw new OAException(new String[] { "连接服务器异常", e.getMessage() });
		}
	}
	
	/**
	 * pack finished meeting
	 * @throws OAException
	 */
	private void packMeetingFinished() throws OAException{
		JSONObject object = new JSONObject();
		try {
			HttpClientService service = new HttpClientService(getApplicationContext(), getClass().getName());
			UserInfo info = service.getUserInfo();
			// Same request and parsing as packMeetingUnFinish; only the page path changes, to the
			// finished-meetings page.
			object = service.getMeetingUnFinish(ServerIConst.getConnectUrl()+meetnigFinishedUrl,info.getUserOrganId(),mStart,mRowNum,searchKey);
			boolean status = object.getBoolean("status");
			
			if(status){
				JSONArray jsonArray = object.getJSONArray("result");
				for(int i = 0;i < jsonArray.length();i++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject jsonO = jsonArray.getJSONObject(i);
					if(jsonO != null){
						String myFlag = isNullInJsonObject(jsonO, MY_FLAG) ? "" : jsonO.getString(MY_FLAG); 
						map.put(MEET_ID, isNullInJsonObject(jsonO, MEET_ID) ? "" : jsonO.getString(MEET_ID));
						map.put(MEETING_NAME, isNullInJsonObject(jsonO, MEETING_NAME) ? "" : jsonO.getString(MEETING_NAME));
						map.put(MEETING_TYPE, isNullInJsonObject(jsonO, MEETING_TYPE) ? "" : "【"+jsonO.getString(MEETING_TYPE)+"】");
						map.put(START_TIME, isNullInJsonObject(jsonO, START_TIME) ? "" : jsonO.getString(START_TIME));
						map.put(MY_FLAG, isNullInJsonObject(jsonO, MY_FLAG) ? "" : jsonO.getString(MY_FLAG));
						map.put(ADDRESS, isNullInJsonObject(jsonO, ADDRESS) ? "" : jsonO.getString(ADDRESS));
						if(myFlag.equals("1")){
							map.put(ITEM_IMAGE, R.drawable.meeting_list_log);
						}else{
							map.put(ITEM_IMAGE, Color.parseColor("#00000000"));
						}
						mDatasList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			WriteLogUtil.writeBydate("json异常:" + e.getMessage(), this.getClass()
					.getName());
			throw new OAException(new String[] { "json异常", e.getMessage() });
		} catch (Exception e) {
			WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), this.getClass()
					.getName());
			throw new OAException(new String[] { "连接服务器异常", e.getMessage() });
		}
	}
	
	@Override
	protected synchronized void setDataApater(){
		// Both cases build the same adapter. Each key is matched by position to a view id, so
		// ITEM_IMAGE goes to item_image and MEET_ID goes to params, which the item click reads.
		switch (type) {
		case 1:
			// A new adapter is set on each load, which resets the scroll, so the last line of this
			// method restores mCurrentPosition.
			mAdapter = null;
			mAdapter = new SimpleAdapter(
					this,
					mDatasList,
					R.layout.list_item_meeting,
					new String[] {  ITEM_IMAGE ,MEETING_NAME,MY_FLAG ,ADDRESS ,START_TIME ,MEET_ID }, 
					new int[] { R.id.item_image, R.id.meeting_name ,R.id.pre_flow_node ,R.id.meeting_address ,R.id.start_time ,R.id.params });
			mListView.setAdapter(mAdapter);
			break;
		case 2:
			mAdapter = null;
			mAdapter = new SimpleAdapter(
					this,
					mDatasList,
					R.layout.list_item_meeting,
					new String[] {  ITEM_IMAGE ,MEETING_NAME,MY_FLAG ,ADDRESS ,START_TIME ,MEET_ID }, 
					new int[] { R.id.item_image, R.id.meeting_name ,R.id.pre_flow_node ,R.id.meeting_address ,R.id.start_time ,R.id.params });
			mListView.setAdapter(mAdapter);
			break;
		default:
			break;
		}
		mListView.setSelection(mCurrentPosition);
	}
	
	@Override
	protected void pageration(){
		// Example: with mRowNum at 10, the saved position becomes 10 and the next fetch asks for
		// 20 rows, so the list reopens at the first row of the new page.
		mCurrentPosition = mRowNum;
		mRowNum += 10;
		mListDefaultProgress.show();
		if(mPullDatasThread != null){
			mPullDatasThread.start();
		}
	}
	
	
	/**
	 * Date-time picker for a TextView. Clicking the view opens a dialog whose pickers start at the
	 * current time. On confirm, the choice is written into that TextView as yyyy-MM-dd HH:mm.
	 */
	class TimeSelect implements View.OnClickListener{

		private int year;
		private int month;
		private int day;
		private int hour;
		private int min;
		private int sec;
		
		public void onClick(View v) {
			// Clicks on other view types are ignored, since the result is written with setText.
			if(!(v instanceof TextView)){
				return ;
			}
			final TextView aTimeTextView = (TextView)v;
			AlertDialog.Builder dateTimePickerDialog = new AlertDialog.Builder(MeetingActivity.this);
			LayoutInflater layoutInflater = LayoutInflater.from(MeetingActivity.this);
			RelativeLayout	calendarContainer = (RelativeLayout)layoutInflater.inflate(R.layout.date_select, null);
			final TimePicker timePicker = (TimePicker)calendarContainer.findViewById(R.id.timePicker1);
			final DatePicker datePicker = (DatePicker)calendarContainer.findViewById(R.id.datePicker1);
			Calendar calendar  = Calendar.getInstance();
			this.year = calendar.get(Calendar.YEAR);
			// Calendar months are 0-based, so 1 is added here and taken off again in
			// datePicker.init.
			this.month = calendar.get(Calendar.MONTH) + 1;
			this.day = calendar.get(Calendar.DAY_OF_MONTH);
			this.hour = calendar.get(Calendar.HOUR_OF_DAY);
			this.min = calendar.get(Calendar.MINUTE);
			// month is kept 1-based here, DatePicker works 0-based
			datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
				
				public void onDateChanged(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					TimeSelect.this.year = year;
					TimeSelect.this.month = monthOfYear + 1;
					TimeSelect.this.day = dayOfMonth;
				}
			});
			// The listener reports only changes, so hour and min keep the calendar's values until
			// the user moves the time picker.
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					TimeSelect.this.hour = hourOfDay;
					TimeSelect.this.min = minute;
				}
			});
			timePicker.setIs24HourView(true);
			
			dateTimePickerDialog.setView(calendarContainer);
			dateTimePickerDialog.setTitle("时间选择器");
			dateTimePickerDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// Each part below 10 is zero-padded by hand. Example: 2024, 3, 5, 9, 7 gives
					// 2024-03-05 09:07. hour and min start at the time the picker shows.
					aTimeTextView.setText(year + "-" + (month>=10 ? month : "0" + month)+"-"+(day>=10? day : "0"+day ) + " "+ (hour>=10 ? hour : "0"+hour) + ":" +( min >=10 ? min : "0" + min));
				}
			});
			// Dismissing the dialog leaves the TextView unchanged, as only the positive button
			// writes to it.
			AlertDialog dialog = dateTimePickerDialog.create();
			dialog.show();
		}
		
	}


}
