/*
 * Shows one week of schedule entries in seven day rows, lets the user page between weeks, and
 * opens a dialog of details for one day. The week's dates come from WeekUtil.getWeekDays. onResume
 * and the week buttons clear the rows, show the progress indicator and start backJob; doBackGround
 * then fetches the entries for startDay to endDay and posts a result code to PullDatasHandler. On
 * code 1 the handler fills the rows through layoutSchedule. Tapping a row gathers the plan ids
 * tagged on its items, fetches their details on a separate thread and, on code 3, shows them in a
 * dialog. The dates array, the two range strings and the detail list are shared between these
 * steps, so dates must be updated before a fetch starts.
 */
package com.sysafen.anywher.sehedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WeeklyScheduleActivity extends MainActivity implements
		View.OnClickListener {
	private LinearLayout aCalenaderlayout;

	/**
	 * Seven dates of the shown week; index i belongs to the row day_item_(i+1), and indexes 0 and
	 * 6 bound the fetched range.
	 */
	private Date[] dates;
	
	private BackGroundThread backJob;

	private Button preWeekBtn, thisWeekBtn, nextWeekBtn;

	private TextView mondayDateTextView, tuesDateTextView, wednesDateTextView,
			thursDateTextView, friDateTextView, staturDateTextView,
			weekDateTextView;

	private RelativeLayout mondayView, tuesdayView, wednesdayView, thursView,
			fridayView, staturdayView, weekdayView;;

	private LinearLayout mondayLinear, tuesdayLinear, wednesdayLinear,
			thursLinear, fridayLinear, staturdayLinear, weekdayLinear;

	private TextView mondayNoTV, tuesdayNoTV, wednesdayNoTV, thursNoTV,
			fridayNoTV, staturdayNoTV, weekdayNoTV;

	/**
	 * Range sent to the server, as yyyy-MM-dd strings of dates[0] and dates[6]; getDatas reads
	 * them, so they are set before each backJob.start.
	 */
	private String startDay, endDay;

	private List<ScheduleInfo> scheduleList;
	
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Filled by PullSchedulDetails on its own thread and read by the adapter in showDetails; each
	 * detail fetch clears it first.
	 */
	private List<HashMap<String, Object>> mDetailsList = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Year, month (1 to 12) and day of the row last tapped; the zeros set below mean no row has
	 * been picked yet.
	 */
	int mCurYear,mCurMonth,mToday;
	{
		mCurYear = mCurMonth = mToday = 0;
	};
	
	/**
	 * Created along with the activity, so it is bound to the main thread's Looper and
	 * handleMessage runs there even when a worker thread sends the message.
	 */
	private PullDatasHandler aPullDatasHandler = new PullDatasHandler();

	private int weekOffset = 0;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, WeeklyScheduleActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The toolbar from MainActivity is emptied and refilled with this screen's three
		// week-paging buttons.
		mOperatorToolBar.setVisibility(View.VISIBLE);
		mOperatorToolBar.removeAllViews();
		RelativeLayout reLayout = (RelativeLayout) layoutInflater.inflate(
				R.layout.operator_button_schedule, null);
		mOperatorToolBar.addView(reLayout);

		preWeekBtn = (Button) mOperatorToolBar.findViewById(R.id.pre_week);
		thisWeekBtn = (Button) mOperatorToolBar.findViewById(R.id.this_week);
		nextWeekBtn = (Button) mOperatorToolBar.findViewById(R.id.next_week);
		preWeekBtn.setOnClickListener(this);
		thisWeekBtn.setOnClickListener(this);
		nextWeekBtn.setOnClickListener(this);
		
		mDefaultProgress = new DefaultProgress(this, "努力加载日程数据...");

		aCalenaderlayout = (LinearLayout) layoutInflater.inflate(
				R.layout.calendar_week_activity, null);

		aCenterLy.addView(aCalenaderlayout);

		mondayView = (RelativeLayout) aCalenaderlayout
				.findViewById(R.id.day_item_1);
		mondayLinear = (LinearLayout) aCalenaderlayout
				.findViewById(R.id.monday_linear);
		mondayNoTV = (TextView) aCalenaderlayout
				.findViewById(R.id.monday_no_active);
		// Each row gets its own listener with its container, its empty tip and its index into
		// dates, so a tap knows which date to put in the dialog title.
		mondayView.setOnClickListener(new ScheduleDetailListener(mondayLinear,mondayNoTV,0));

		tuesdayView = (RelativeLayout) aCalenaderlayout
				.findViewById(R.id.day_item_2);
		tuesdayLinear = (LinearLayout) aCalenaderlayout
				.findViewById(R.id.tuesday_linear);
		tuesdayNoTV = (TextView) aCalenaderlayout
				.findViewById(R.id.tuesday_no_active);
		tuesdayView.setOnClickListener(new ScheduleDetailListener(tuesdayLinear, tuesdayNoTV, 1));

		wednesdayView = (RelativeLayout) aCalenaderlayout
				.findViewById(R.id.day_item_3);
		wednesdayLinear = (LinearLayout) aCalenaderlayout
				.findViewById(R.id.wednesday_linear);
		wednesdayNoTV = (TextView) aCalenaderlayout
				.findViewById(R.id.wednesday_no_active);
		wednesdayView.setOnClickListener(new ScheduleDetailListener(wednesdayLinear, wednesdayNoTV, 2));

		thursView = (RelativeLayout) aCalenaderlayout
				.findViewById(R.id.day_item_4);
		thursLinear = (LinearLayout) aCalenaderlayout
				.findViewById(R.id.thursday_linear);
		thursNoTV = (TextView) aCalenaderlayout
				.findViewById(R.id.thursday_no_active);
		thursView.setOnClickListener(new ScheduleDetailListener(thursLinear, thursNoTV, 3));

		fridayView = (RelativeLayout) aCalenaderlayout
				.findViewById(R.id.day_item_5);
		fridayLinear = (LinearLayout) aCalenaderlayout
				.findViewById(R.id.friday_linear);
		fridayNoTV = (TextView) aCalenaderlayout
				.findViewById(R.id.friday_no_active);
		fridayView.setOnClickListener(new ScheduleDetailListener(fridayLinear, fridayNoTV, 4));
		
		staturdayView = (RelativeLayout) aCalenaderlayout
				.findViewById(R.id.day_item_6);
		staturdayLinear = (LinearLayout) aCalenaderlayout
				.findViewById(R.id.saturday_linear);
		staturdayNoTV = (TextView) aCalenaderlayout
				.findViewById(R.id.saturday_no_active);
		staturdayView.setOnClickListener(new ScheduleDetailListener(staturdayLinear, staturdayNoTV, 5));
		
		weekdayView = (RelativeLayout) aCalenaderlayout
				.findViewById(R.id.day_item_7);
		weekdayLinear = (LinearLayout) aCalenaderlayout
				.findViewById(R.id.weekday_linear);
		weekdayNoTV = (TextView) aCalenaderlayout
				.findViewById(R.id.weekday_no_active);
		weekdayView.setOnClickListener(new ScheduleDetailListener(weekdayLinear, weekdayNoTV, 6));
		
		mondayDateTextView = (TextView) aCalenaderlayout
				.findViewById(R.id.monday_date);
		tuesDateTextView = (TextView) aCalenaderlayout
				.findViewById(R.id.tuesday_date);
		wednesDateTextView = (TextView) aCalenaderlayout
				.findViewById(R.id.wednesday_date);
		thursDateTextView = (TextView) aCalenaderlayout
				.findViewById(R.id.thursday_date);
		friDateTextView = (TextView) aCalenaderlayout
				.findViewById(R.id.friday_date);
		staturDateTextView = (TextView) aCalenaderlayout
				.findViewById(R.id.saturday_date);
		weekDateTextView = (TextView) aCalenaderlayout
				.findViewById(R.id.weekday_date);
		
		// Fetching does not start here; onResume and the week buttons call backJob.start once the
		// range below is set.
		backJob = new BackGroundThread(null, this, aPullDatasHandler);
		
		// Starts on the week containing today, matching weekOffset 0.
		dates = WeekUtil.getWeekDays(new Date());
		startDay = df.format(dates[0]);
		endDay = df.format(dates[6]);
		
		aWellcome.setText("日程安排");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rows are cleared before refetching, otherwise layoutSchedule would append a second copy
		// of each entry to the rows left from before.
		resetScheduleLayout();
		if (null != backJob) {
			backJob.start();
		}
		mDefaultProgress.show();
	}
	@Override
	public void onStop() {
		super.onStop();
		if(null != backJob) {
			// Stops fetching while the activity is not visible; onResume starts it again for the
			// same dates.
			backJob.stop();
		}
	}

	/**
	 * Empties every row and shows its empty tip; that tip's visibility is what
	 * ScheduleDetailListener reads to decide whether a row has entries, so layoutSchedule hides it
	 * as soon as it adds one.
	 */
	private void resetScheduleLayout() {
		weekdayLinear.removeAllViews();
		weekdayNoTV.setVisibility(View.VISIBLE);

		mondayLinear.removeAllViews();
		mondayNoTV.setVisibility(View.VISIBLE);
		tuesdayLinear.removeAllViews();
		tuesdayNoTV.setVisibility(View.VISIBLE);

		wednesdayLinear.removeAllViews();
		wednesdayNoTV.setVisibility(View.VISIBLE);
		thursLinear.removeAllViews();
		thursNoTV.setVisibility(View.VISIBLE);

		fridayLinear.removeAllViews();
		fridayNoTV.setVisibility(View.VISIBLE);
		staturdayLinear.removeAllViews();
		staturdayNoTV.setVisibility(View.VISIBLE);

	}

	/**
	 * Puts each entry, shown as "(HH:mm) title", into at most one row: the first whose date
	 * WeekUtil.isBetween accepts with the entry's from and to, testing dates[6] before dates[0] to
	 * dates[5]. An entry accepted for several dates lands only in the first of that order, and one
	 * accepted for none is dropped. Since scheduleList is sorted by start time, each row lists its
	 * entries in that order.
	 */
	private void layoutSchedule() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
		for (ScheduleInfo scheduleInfo : scheduleList) {
			TextView itemTxtView = new TextView(this);
			itemTxtView.setText("(" + sdf.format(scheduleInfo.mFrom) + ")"
					+ " " + scheduleInfo.mScheduleTitle);
			// The plan id tag is what a row tap collects to fetch details.
			itemTxtView.setTag(scheduleInfo.mPlanId);

			if (WeekUtil.isBetween(dates[6], scheduleInfo.mFrom,
					scheduleInfo.mTo)) {
				weekdayLinear.addView(itemTxtView);
				weekdayNoTV.setVisibility(View.GONE);
				continue;
			}

			if (WeekUtil.isBetween(dates[0], scheduleInfo.mFrom,
					scheduleInfo.mTo)) {
				mondayLinear.addView(itemTxtView);
				mondayNoTV.setVisibility(View.GONE);
				continue;
			}

			if (WeekUtil.isBetween(dates[1], scheduleInfo.mFrom,
					scheduleInfo.mTo)) {
				tuesdayLinear.addView(itemTxtView);
				tuesdayNoTV.setVisibility(View.GONE);
				continue;
			}

			if (WeekUtil.isBetween(dates[2], scheduleInfo.mFrom,
					scheduleInfo.mTo)) {
				wednesdayLinear.addView(itemTxtView);
				wednesdayNoTV.setVisibility(View.GONE);
				continue;
			}

			if (WeekUtil.isBetween(dates[3], scheduleInfo.mFrom,
					scheduleInfo.mTo)) {
				thursLinear.addView(itemTxtView);
				thursNoTV.setVisibility(View.GONE);
				continue;
			}

			if (WeekUtil.isBetween(dates[4], scheduleInfo.mFrom,
					scheduleInfo.mTo)) {
				fridayLinear.addView(itemTxtView);
				fridayNoTV.setVisibility(View.GONE);
				continue;
			}

			if (WeekUtil.isBetween(dates[5], scheduleInfo.mFrom,
					scheduleInfo.mTo)) {
				staturdayLinear.addView(itemTxtView);
				staturdayNoTV.setVisibility(View.GONE);
				continue;
			}
			
		}

		// Date labels are refreshed here after a successful fetch, not when the week button is
		// pressed.
		weekDateTextView.setText(sdf2.format(dates[6]));
		mondayDateTextView.setText(sdf2.format(dates[0]));
		tuesDateTextView.setText(sdf2.format(dates[1]));
		wednesDateTextView.setText(sdf2.format(dates[2]));
		thursDateTextView.setText(sdf2.format(dates[3]));
		friDateTextView.setText(sdf2.format(dates[4]));
		staturDateTextView.setText(sdf2.format(dates[5]));

	}
	
	private class ScheduleDetailListener implements View.OnClickListener {
		LinearLayout dayLin;
		TextView dayNoTips;
		int dateIndex;
		
		public ScheduleDetailListener(LinearLayout dayLin,TextView dayNoTips,int dateIndex) {
			this.dayLin = dayLin;
			this.dayNoTips = dayNoTips;
			this.dateIndex = dateIndex;
		}

		public void onClick(View v) {
			// The tip stays visible when layoutSchedule added nothing to this row, so no request
			// is made then.
			if(View.VISIBLE == dayNoTips.getVisibility()) {
				Toast.makeText(WeeklyScheduleActivity.this, "没有日程安排", Toast.LENGTH_SHORT).show();
			} else {
				int linCount = dayLin.getChildCount();
				ArrayList<String> planIds = new ArrayList<String>(linCount);
				Object tmp;
				for(int i = 0; i < linCount; i++) {
					tmp = ((TextView)dayLin.getChildAt(i)).getTag();
					// Children without a non-empty plan id are skipped; if none remain, no fetch
					// starts and the progress indicator is not shown.
					if(!ComonUtil.isNullOrEmpty((String)tmp))
						planIds.add((String)tmp);
				}
				
				if(!planIds.isEmpty()) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dates[dateIndex]);
					mCurYear = calendar.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, so January gives 0 and is stored as 1.
					mCurMonth = calendar.get(Calendar.MONTH)+1;
					mToday = calendar.get(Calendar.DAY_OF_MONTH);
					
					// Hidden again by the handler once the code 3 message arrives.
					mDefaultProgress.show();
					// 单独开启线程进行
					new Thread(new PullSchedulDetails(planIds)).start();
				}
			}
		}
	};
	
	/**
	 * Orders entries by start time; if either start is null, the pair counts as equal.
	 */
	private class ScheduleCompare implements Comparator<ScheduleInfo> {
		@Override
		public int compare(ScheduleInfo object1,
				ScheduleInfo object2) {
			int ret = 0;
			if(null != object1.mFrom && null != object2.mFrom) {
				ret = object1.mFrom.compareTo(object2.mFrom);
			}
			return ret;
		}
	}
	
	class PullSchedulDetails implements Runnable {
		ArrayList<String> mPlanIds;
		public PullSchedulDetails(ArrayList<String> pPlanIds) {
			mPlanIds = pPlanIds;
		}

		public void run() {
			Message mMessage = new Message();
			// Cleared first so entries from an earlier tap do not reappear in this dialog.
			mDetailsList.clear();
			
			HttpClientService httpClientService = new HttpClientService(getApplicationContext(),
					this.getClass().getName());
			ScheduleListReceiver logInReceiver = new ScheduleListReceiver();
			try {
				for(String planId : mPlanIds) {
					// A failure for one plan id is ignored so the others still load; the dialog
					// then shows whatever was fetched, possibly nothing.
					try {
						List<HashMap<String, Object>> tmpDetailsList = logInReceiver
								.receiveDetails(httpClientService,planId);
						mDetailsList.addAll(tmpDetailsList);
						tmpDetailsList = null;
					} catch (Exception e) {
					}
				}
				// Code 3 makes the handler open the details dialog on the main thread.
				mMessage.what = 3;
				aPullDatasHandler.sendMessage(mMessage);
			} finally {
				logInReceiver = null;
				mMessage = null;
			}
		}
	}
	
	private void showDetails(){
		LayoutInflater laInflater = LayoutInflater.from(this);
		ListView listContainView = (ListView) laInflater.inflate(
				R.layout.list_view, null);
		// Each key in the first array is looked up in every detail map and shown in the view id at
		// the same position of the second array.
		SimpleAdapter planDetailAdapter = new SimpleAdapter(
				this,
				mDetailsList,
				R.layout.schedule_list_item,
				new String[] { "title", "startDate", "endDate", "content","planMembersName","lastModifyUserName","lastModifyTime","createrCorpOrganName","createrDeptOrganName" },
				new int[] { R.id.title_txt, R.id.start_time_txt,
						R.id.end_time_txt, R.id.content_txt, R.id.plan_member_names,
						R.id.last_modify_name,R.id.last_modify_time,R.id.creater_corp_organ_name,R.id.creater_dept_organ_name });
		listContainView.setAdapter(planDetailAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Zero in any part means no row has been tapped yet, so the title leaves out the date; a
		// tap on a row dated in March gives a title like [year-3-day].
		if(0 != mCurYear && 0 != mCurMonth && 0 != mToday){
			builder.setTitle("["+mCurYear+"-"+mCurMonth+"-"+mToday+"]"+"日程");
		} else {
			builder.setTitle("日程");
		}
		
		builder.setView(listContainView);

		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * Runs on the background path; fetches the entries between startDay and endDay and sorts them
	 * by start time for layoutSchedule, passing any failure up to doBackGround.
	 */
	protected void getDatas() throws Exception {
		HttpClientService httpClientService = new HttpClientService(getApplicationContext(), this.getClass().getName());
		ScheduleListReceiver scheduleListReceiver = new ScheduleListReceiver();
		scheduleList = scheduleListReceiver.receive(httpClientService, startDay, endDay);
		Collections.sort(scheduleList, new ScheduleCompare());
	}

	@Override
	public void doBackGround(Object[] objs) {
		Message msg = new Message();
		try {
			getDatas();
			// Success is reported 500 ms after the fetch; an interrupt during this pause counts as
			// failure code -1.
			Thread.sleep(500);
			msg.what = 1;
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Every failure, whatever its type, becomes code -1, which the handler treats by
			// clearing the center area and calling reLogin.
			msg.what = -1;
		} catch (ParseException e) {
			e.printStackTrace();
			msg.what = -1;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
		}
		aPullDatasHandler.sendMessage(msg);
	}
	

	class PullDatasHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Text for code 2, read from the bundle under BackGroundThread.HANDLER_KEY, or empty
			// when that key is absent.
			String errMsg = msg.getData() != null && msg.getData().containsKey(BackGroundThread.HANDLER_KEY)? msg.getData().getString(BackGroundThread.HANDLER_KEY):"";
			
			switch (msg.what) {
			case -1:
				aCenterContainer.removeAllViews();
				reLogin();
				break;
			case 1:
				layoutSchedule();
				
				break;
			case 2:
				Toast.makeText(WeeklyScheduleActivity.this, errMsg, Toast.LENGTH_SHORT).show();
				mDefaultProgress.hidden();
				break;
			case 3:
				showDetails();
				break;
			}
			// The progress indicator is hidden after every code, including ones not listed above.
			mDefaultProgress.hidden();
		}
		
	}

	@Override
	public void onClick(View v) {
		// weekOffset counts weeks from today, so each press moves relative to the current date
		// rather than to the shown week; for example, pressing next twice gives weekOffset 2 and adds
		// 14 days to today.
		Calendar calendar = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.pre_week:
			weekOffset = weekOffset - 1;
			calendar.add(Calendar.DATE, weekOffset * 7);

			break;
		case R.id.this_week:
			// Resets the offset so later presses count from this week again.
			weekOffset = 0;
			calendar.setTime(new Date());
			break;
		case R.id.next_week:
			weekOffset = weekOffset + 1;
			calendar.add(Calendar.DATE, weekOffset * 7);
			break;
		}
		
		resetScheduleLayout();
		
		// The new dates and range are set before backJob.start because getDatas reads startDay and
		// endDay; the rows were cleared just above so old entries do not mix with the new week.
		dates = WeekUtil.getWeekDays(calendar.getTime());
		startDay = df.format(dates[0]);
		endDay = df.format(dates[6]);
		
		mDefaultProgress.show();
		backJob.start();

	}
}
