/*
 * Shows a searchable list of records, with a collapsible filter header (title, creator, time
 * range, validity) and bottom tabs that pick a data type. Search, tab clicks, resume and paging
 * each start the inherited pull thread. getDatas, the inherited hook overridden here, reads the
 * current filter widgets plus the valid and type fields, queries DatasUtil, and appends one title
 * row per result to mDatasList. The two time text views also act as state: each holds either a
 * placeholder or a yyyy-MM-dd HH:mm string written by TimeSelect, and both the search click and
 * getDatas parse them with the shared sdfMore. Tapping a row opens a dialog built from the
 * matching entry of list.
 */
package com.sysafen.anywher.datas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.utils.DefaultProgress;
import com.rennonix.common.IConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DatasActivity extends ListActivity {
	private static final String tag="DatasActivity";
	
	/**
	 * Static, so the saved selection position is shared by every instance of this activity; only
	 * pageration writes it.
	 */
	private static int mCurrentPosition ;
	private RelativeLayout mHeader;
	private Button mSearch ; // 功能：重新加载满足条件的公告列表
	private Button mMoreSearch ; // 显示更多条件
	private RelativeLayout mMoreCondition;
	private EditText mPubTitleTxt,mCreatePersonTxt;
	/**
	 * True while the extra-conditions panel is open; mMoreSearch toggles it and each search click
	 * resets it to false.
	 */
	private boolean mMoreClick = false;
	
	// 日期格式处理
	SimpleDateFormat sdfMore = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	// 状态选择框
	private Spinner mValidSpinner;
	/**
	 * Validity filter passed to getPubInfoByUser: the raw spinner position, 0 for the first entry
	 * through 2 for the third.
	 */
	private int valid = 0;// 是否有效
	private int state = 0;
	/**
	 * Type passed to getPubInfoByUser; the bottom tabs set 1, 2 and 0, and the starting 1 equals
	 * what the first tab sets.
	 */
	private int type = 1;
	/**
	 * Each holds the placeholder until a time is confirmed in TimeSelect; any text containing the
	 * placeholder counts as no bound.
	 */
	private TextView mSelectFromDate,mSelectToDate;
	
	// 公告信息列表
	private List<DataInfo> list = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListDefaultProgress = new DefaultProgress(this,"努力加载资料库...");

		// The list view replaces whatever the inherited center container held, and fills its
		// width.
		aCenterContainer.removeAllViews();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		aCenterContainer.addView(mListView,lp);
		// 底部导航
		aBottomNav = IConst.NavigetText.DATAS;
		// 头部
		mHeader = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.list_datas_info_header, null);
		mSearch = (Button) mHeader.findViewById(R.id.search_button);
		mMoreCondition =  (RelativeLayout) mHeader.findViewById(R.id.more_condition);
		mPubTitleTxt = (EditText) mHeader.findViewById(R.id.pub_title_txt);
		mCreatePersonTxt = (EditText) mHeader.findViewById(R.id.create_person_txt);
		mSelectFromDate = (TextView) mHeader.findViewById(R.id.from_txt);
		mSelectToDate = (TextView) mHeader.findViewById(R.id.to_txt);
		mMoreSearch = (Button) mHeader.findViewById(R.id.more_search);
		mValidSpinner = (Spinner) mHeader.findViewById(R.id.valid_spiner);
		setValidSpinner();
		mSelectFromDate.setText("请选择时间");
		mSelectToDate.setText("请选择时间");
		// Each view gets its own TimeSelect, so the picked values of one never carry over to the
		// other.
		mSelectFromDate.setOnClickListener(new TimeSelect());
		mSelectToDate.setOnClickListener(new TimeSelect());
		mMoreSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 展开更多条件窗口
				mMoreClick = !mMoreClick;
				Button b = (Button) v;
				if (mMoreClick) {
					b.setBackgroundResource(R.drawable.up_log);
					mMoreCondition.setVisibility(View.VISIBLE);
				} else {
					b.setBackgroundResource(R.drawable.down_log);
					mMoreCondition.setVisibility(View.GONE);
				}
			}
		});
		// The header becomes list position 0, so each data row's position is one above its index
		// in list.
		mListView.addHeaderView(mHeader);
		// 显示公告信息
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.item_text);
				// 减去头部所占的位置
				alterShowPubInfoDetails(position-1);
			}
		});
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Date fromDate=null,toDate = null;
					if (mSelectFromDate!=null && 
							!mSelectFromDate.getText().toString().contains("请选择时间"))
					fromDate  = sdfMore.parse(mSelectFromDate.getText().toString());
					if (mSelectToDate!=null && 
							!mSelectToDate.getText().toString().contains("请选择时间"))
					toDate  = sdfMore.parse(mSelectToDate.getText().toString());
					// Only a pair of bounds where the start is strictly later is rejected; a
					// missing bound or equal times go on to the fetch. For example, from 10:30 and
					// to 10:00 on the same day shows the toast and starts nothing.
					if (!(fromDate==null || toDate==null) && fromDate.after(toDate))
					{
						Toast.makeText(DatasActivity.this, 
								"开始时间："+"["+mSelectFromDate.getText()+"]"+"大于结束时间："+"["+mSelectToDate.getText()+"]", 
								Toast.LENGTH_SHORT).show();
					}else{
						mPullDatasThread.start();
					}
					// The panel collapses on both branches, but a ParseException from either parse
					// skips these lines along with the fetch.
					mMoreCondition.setVisibility(View.GONE);
					mMoreClick = false;
					mMoreSearch.setBackgroundResource(R.drawable.down_log);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// 底部点击按钮
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The clicked button is recorded and disabled, and progress is shown, before any
				// tab is matched; this class never enables it again.
				mCurClickView = v;
				mListDefaultProgress.show();
				v.setEnabled(false);
				// Each tab sets both the mDataType name and the numeric type used by
				// getPubInfoByUser; an unknown id keeps the previous type yet still starts the
				// pull below.
				switch (v.getId()) {
				case R.id.bottom_naviget_1:
					// 定位到本模块
					setNavigetStyle(0, false);
					mDataType.setType("Data1");
					type=1;
					break;
				case R.id.bottom_naviget_2:
					setNavigetStyle(1, false);
					mDataType.setType("Data2");
					type=2;
					break;
				case R.id.bottom_naviget_3:
					setNavigetStyle(2, false);
					mDataType.setType("Data3");
					type=0;
					break;
				default:
					break;
				}
				// 获取公告信息
				mPullDatasThread.start();
			}
		};
		setNavigetStyle(0, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// start() (not a new Thread over it): BackGroundThread runs its job only while not stopped,
		// and only start() clears the stop left by the previous run.
		mPullDatasThread.start();
		
	}

	/**
	 * 设置valid spinner 
	 */
	private void setValidSpinner() {
		ArrayAdapter<String> stateadaptertype = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item);
		stateadaptertype
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The order of these entries fixes the valid codes, because the listener stores the raw
		// position.
		stateadaptertype.add("全部");
		stateadaptertype.add("生效");
		stateadaptertype.add("失效");
		mValidSpinner.setAdapter(stateadaptertype);
		mValidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> view) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position,
					long id) {
				// No mapping is applied, and selecting starts no fetch; the new value is only read
				// by the next getDatas.
				valid = position;
			}
		});
		
	}
	
	// 信息显示窗口
	private void alterShowPubInfoDetails(int index) {
		// Returns silently when there is no data or the index is out of range, which covers a
		// header tap, where position-1 is -1.
		if (this.list == null || this.list.size() == 0)
			return;
		if (index < 0 || index >= this.list.size())
			return;
		DataInfo data = this.list.get(index);
		RelativeLayout details = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.pub_info, null);
		TextView titleTxt = (TextView) details
				.findViewById(R.id.pub_info_title);
		TextView contentTxt = (TextView) details
				.findViewById(R.id.pub_info_content);
		TextView timeTxt = (TextView) details.findViewById(R.id.pub_info_time);
		TextView validTxt = (TextView) details.findViewById(R.id.pub_info_valid);
		TextView depTxt = (TextView) details.findViewById(R.id.pub_info_dep);
		TextView createPerTxt = (TextView) details.findViewById(R.id.pub_info_create_personer);

		// Null text fields show as empty strings and a null mPubDate as an empty time, formatted
		// with the same pattern the filters use.
		titleTxt.setText(data.mTitle == null ? "" : data.mTitle);
		contentTxt.setText(data.mContent == null ? "" : data.mContent);
		timeTxt.setText(data.mPubDate == null ? "" : sdfMore.format(data.mPubDate));
		String temp = "";
		// mValid 0, 1 and 2 get their labels; any other value leaves the field empty.
		switch (data.mValid) {
		case 0:
			temp ="无";
			break;
		case 1:
			temp ="有效";
			break;
		case 2:
			temp ="无效";
			break;

		default:
			break;
		}
		validTxt.setText(temp);
		depTxt.setText(data.mDepartment == null ? "" : data.mDepartment);
		createPerTxt.setText(data.mCreatePersoner==null?"":data.mCreatePersoner);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("资料信息");
		builder.setView(details);
		// The close listener is empty; AlertDialog dismisses itself when a button is pressed.
		builder.setPositiveButton("关闭",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		Dialog dg = builder.create();
		dg.show();
	}
	
	@Override
	protected synchronized void getDatas(){
		// list is cleared first, so if a date fails to parse, the query is skipped and list stays
		// null.
		this.list = null;
		try {
			DatasUtil da = new DatasUtil();
			// A null widget falls back to an empty title or creator, and a placeholder date to
			// null, meaning no bound.
			String pubTitle = mPubTitleTxt==null?"":mPubTitleTxt.getText().toString();
			String createPerson = mCreatePersonTxt==null?"":mCreatePersonTxt.getText().toString();
			Date fromTime = mSelectFromDate!=null && 
					!mSelectFromDate.getText().toString().contains("请选择时间")?
					sdfMore.parse(mSelectFromDate.getText().toString()):null;
			Date toTime = mSelectToDate!=null && 
					!mSelectToDate.getText().toString().contains("请选择时间")?
							sdfMore.parse(mSelectToDate.getText().toString()):null;
			this.list = da.getPubInfoByUser(pubTitle, createPerson, 
					fromTime, toTime, valid, type);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Rows are appended to mDatasList, never replaced here; each one carries the fixed list
		// icon under ItemSrc and the title under ItemText.
		for (DataInfo data:list){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemSrc", R.drawable.datas_list_log);
			map.put("ItemText", new String(""+data.mTitle));
			mDatasList.add(map);
		}
	}

	/**
	 * Records the current selection in the static field (AdapterView gives -1 when nothing is
	 * selected), then shows progress and starts the pull thread.
	 */
	@Override
	protected void pageration() {
		// 重写此方法
		// save the position
		mCurrentPosition = mListView.getSelectedItemPosition();
		// prgress->open
		mListDefaultProgress.show();
		// pull date
		mPullDatasThread.start();
	}

	/**
	 * Opens a date and time picker for the clicked text view and, on confirm, writes the chosen
	 * moment back into it in the sdfMore pattern.
	 */
	class TimeSelect implements View.OnClickListener{

		/**
		 * Working values for one dialog; month is kept 1-based here, unlike the date picker.
		 */
		private int year,month,day,hour,min,sec;
		
		@Override
		public void onClick(View v) {
			// Any view that is not a TextView is ignored, since the result is written with
			// setText.
			if (!(v instanceof TextView))
				return;
			final TextView aTimeTextView = (TextView)v;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					DatasActivity.this);
			final RelativeLayout dateSelect = (RelativeLayout) LayoutInflater
					.from(DatasActivity.this).inflate(R.layout.date_select,
							null);
			TimePicker timePicker = (TimePicker) dateSelect
					.findViewById(R.id.timePicker1);
			DatePicker datePicker = (DatePicker) dateSelect
					.findViewById(R.id.datePicker1);
			Calendar calendar = Calendar.getInstance();
			// Seeds the fields with today's date so that confirming without touching the date
			// picker still writes the current date; hour and min are seeded with the current time
			// that the time picker shows.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			// DatePicker 的月份从 0 开始
			datePicker.init(year,month-1,day, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Qualified with TimeSelect.this because the parameters shadow the fields.
					DatasActivity.TimeSelect.this.year = year;
					DatasActivity.TimeSelect.this.month = monthOfYear+1;
					DatasActivity.TimeSelect.this.day = dayOfMonth;
				}
			});
			
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay,
						int minute) {
					hour = hourOfDay;
					min = minute;
				}
			});
			// The 24-hour view matches the HH field of the output pattern.
			timePicker.setIs24HourView(true);
			builder.setView(dateSelect);
			builder.setTitle("时间选择器");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Each part under 10 gets a leading zero so that the text parses with
							// sdfMore: month 3, day 7, hour 9 and min 5 give -03-07 09:05 after
							// the year. Only the confirm button writes; closing the dialog any
							// other way leaves the text unchanged.
							aTimeTextView
							.setText(
								year+"-"+(month>=10?month:"0"+month)+"-"+(day>=10?day:("0"+day))+" "+
										(hour>=10?hour:("0"+hour))+":"+
										(min>=10?min:("0"+min)));
						}
					});

			Dialog dg = builder.create();
			dg.show();
		}
		
	
		
	}
	
	private void setStateSpinner(){
		
	}

}
