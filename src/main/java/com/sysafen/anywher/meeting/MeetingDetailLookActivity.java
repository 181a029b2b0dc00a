/*
 * Shows one meeting's details read-only and lets the user open its attachments. onCreate sets up a
 * toolbar with only a cancel button, inflates the content view, shows a progress dialog and starts
 * a worker thread. doBackGround fetches the meeting JSON, copies each field into string fields and
 * the attachment list into mAttachUrl, then posts COMPLETE to thisHandler. On the UI thread the
 * handler builds a table of label and value rows and one button per attachment. A button click
 * starts a second worker that reuses doBackGround with the attachment index, downloads the file
 * into the cache folder and posts DOWN_COMPLETE, after which the handler opens the file.
 */
package com.sysafen.anywher.meeting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.OpenFileUtil;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MeetingDetailLookActivity extends MainActivity {
	/**
	 * Message codes posted by doBackGround; any other value, -1 after an exception, makes the
	 * handler ask for a new login.
	 */
	private static final int COMPLETE = 1;
	private static final int DOWN_COMPLETE = 2;
	/**
	 * Intent extra key holding the meeting id; the id is sent with the detail request and put in
	 * front of stored attachment names.
	 */
	public static final String MEETING_ID = "MEETING_ID";
	// A path: the server address is added at the request, as the server setting may change after this class is loaded.
	private static final String mMeetingDetailUrl = "/jsp/dcwork/mobile/mobileMeet/querymbMeetingDetail.jsp";
	/**
	 * Static, so all instances share one client; each onCreate replaces it with one built from the
	 * application context.
	 */
	private static HttpClientService httpClientService = null;
	
	private BackGroundThread mBackGround;
	private DefaultProgress mDefaultProgress;
	private String mMeetingId;
	private String ATTACH_PATH = userSetCachePath + "/meeting/attach/";
	private Button mSubmitButton;
	private View mTraceButton;
	private View mBackButton;
	private View mApproveButton;
	private View mTransferButton;
	private View mRecallButton;
	private View mCacelButton;
	
	/**
	 * Detail values written by doBackGround on the worker thread and read by
	 * layoutMeetingDetailForm only after the COMPLETE message; each starts as "" so a blank server
	 * result shows empty cells rather than null text.
	 */
	private String mMeetingName = "";
	private String mCreateOrganName = "";
	private String mCreateTime = "";
	private String mStartTime = "";
	private String mEndTime = "";
	private String mMeetingNum = "";
	private String mMeetingSumNum = "";
	private String mBoardRoom = "";
	private String mMeetingType = "";
	private String mAddress = "";
	private String mEmcee = "";
	private String mContact = "";
	private String mPartNum = "";
	private String mMeetingState = "";
	private String mParticipantsName = "";
	private String mOtherParticipants = "";
	private String mOtherInfo = "";
	
	// each entry holds { file name, file url }
	private String[][] mAttachUrl;
	/**
	 * Local path of the requested download, set before the download starts and checked by the
	 * DOWN_COMPLETE branch of the handler.
	 */
	private String mCurrentFileUrl; 
	private BackGroundThread mAttachDown;
	/**
	 * Table width in pixels, the screen width less 10 dp; set by layoutMeetingDetailForm and read
	 * by getMeetingDetailRowView, so rows must be built after it is set.
	 */
	int mMeetingViewWidth;
	
	/**
	 * Created with the no-argument constructor while the activity is constructed, so it runs on
	 * the main thread's looper; all view work happens here rather than in doBackGround. The
	 * progress dialog is hidden for every message, success or failure.
	 */
	private Handler thisHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDefaultProgress != null) {
				mDefaultProgress.hidden();
			}

			if (msg.what == COMPLETE) {
				layoutMeetingDetailForm();
				layoutAttach();
				
			} else if (msg.what == DOWN_COMPLETE) {
				if (mCurrentFileUrl == null) {
					return;
				}
				File file = new File(mCurrentFileUrl);
				// Nothing opens unless a file exists at the path; the download itself is skipped
				// when Util.clearHisFiles returns false.
				if (file.exists()) {
					OpenFileUtil.openFileWithUrl(MeetingDetailLookActivity.this, mCurrentFileUrl);
				}
				
			}
			else {
				// Reached with -1 from the catch in doBackGround, for both the detail load and a
				// download.
				reLogin();
				finish();
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same message text is reused for the dialog shown when an attachment download starts.
		mDefaultProgress = new DefaultProgress(this, "\u6570\u636e\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u5019...");
		LayoutInflater inflater = LayoutInflater.from(this);
		mOperatorToolBar.setVisibility(View.VISIBLE);
		mOperatorToolBar.removeAllViews();
		mOperatorToolBar.addView((LinearLayout) inflater.inflate(R.layout.operator_button_doc, null));

		// only the cancel button is shown, all other buttons are hidden
		mCacelButton = mOperatorToolBar.findViewById(R.id.cacel_button);
		mCacelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		mTraceButton = mOperatorToolBar.findViewById(R.id.trace_button);
		mTraceButton.setVisibility(View.GONE);
		mBackButton = mOperatorToolBar.findViewById(R.id.back_button);
		mBackButton.setVisibility(View.GONE);
		mApproveButton = mOperatorToolBar.findViewById(R.id.approve_button);
		mApproveButton.setVisibility(View.GONE);
		mTransferButton = mOperatorToolBar.findViewById(R.id.transfer_button);
		mTransferButton.setVisibility(View.GONE);
		mRecallButton = mOperatorToolBar.findViewById(R.id.recall_button);
		mRecallButton.setVisibility(View.GONE);

		// May be null; layoutAttach then names local attachment files by timestamp alone.
		mMeetingId = getIntent().getStringExtra(MEETING_ID);
		// The field's initializer ran before MainActivity.onCreate read the cache path ("null/...").
		ATTACH_PATH = userSetCachePath + "/meeting/attach/";
		
		httpClientService = new HttpClientService(this.getApplicationContext(), getClass().getName());
		// The inflated view must be in place before the handler runs, because
		// layoutMeetingDetailForm and layoutAttach look up its meeting_info_show and
		// meeting_attach_linear containers by id.
		aCenterLy.removeAllViews();
		View myViewGroup = inflater.inflate(R.layout.meeting_detail_look_view, null);
		
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		aCenterLy.addView(myViewGroup,param);
		// background thread that loads the meeting details
		mBackGround = new BackGroundThread(null, this, thisHandler);

		// Shown before the thread starts so the dialog is up before any result can reach the
		// handler.
		if (mDefaultProgress != null) {
			mDefaultProgress.show();
		}
		if (mBackGround != null) {
			mBackGround.start();
		}

		aWellcome.setText("\u4f1a\u8bae\u5185\u5bb9");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// The attachment download thread is stopped when the screen leaves the foreground, so a
		// pending download result may never arrive. The details loader runs on until destroy.
		if (mAttachDown != null) {
			mAttachDown.stop();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBackGround != null) {
			mBackGround.stop();
		}
	}
	
	/**
	 * Splits mMeetingViewWidth into columns so each row adds up to the full width. With 1000 px:
	 * title 200, two-pair value 300, single value 800, and the last value 1000 - 2*200 - 300 =
	 * 300; a single row is 200 + 800, a two-pair row 200 + 300 + 200 + 300. Rows are appended to
	 * meeting_info_show on each call, so a second COMPLETE would add a second table.
	 */
	public void layoutMeetingDetailForm() {
		LinearLayout lys = (LinearLayout) findViewById(R.id.meeting_info_show);
		mMeetingViewWidth = getResources().getDisplayMetrics().widthPixels - ViewMesureUtils.dip2px(this, 10.0F);
		int titleViewWidth = (int)(mMeetingViewWidth*0.2F);
		int contentTwoViewWidth = (int)(mMeetingViewWidth*0.3F);
		int contentOneViewWidth = mMeetingViewWidth-titleViewWidth;
		// Taking the remainder absorbs the truncation of the casts above: a width of 999 gives
		// 199, 299 and 999 - 398 - 299 = 302, and the row still sums to 999.
		int contentThreeViewWidth = mMeetingViewWidth-titleViewWidth*2-contentTwoViewWidth;	

		// Each row pairs a title cell (isTitle true) with a value filled by doBackGround; rows
		// holding one pair give the value the wide column.
		LinearLayout mMeetingNameViewLayout = getMeetingDetailRowView();
		mMeetingNameViewLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u540d\u79f0:",titleViewWidth,true));
		mMeetingNameViewLayout.addView(getMeetingDetailText(mMeetingName,contentOneViewWidth,false));
		lys.addView(mMeetingNameViewLayout);
		
		LinearLayout mCreateTimeViewLayout = getMeetingDetailRowView();
		mCreateTimeViewLayout.addView(getMeetingDetailText("\u521b\u5efa\u4eba:",titleViewWidth,true));
		mCreateTimeViewLayout.addView(getMeetingDetailText(mCreateOrganName,contentTwoViewWidth,false));
		mCreateTimeViewLayout.addView(getMeetingDetailText("\u521b\u5efa\u65f6\u95f4:",titleViewWidth,true));
		mCreateTimeViewLayout.addView(getMeetingDetailText(mCreateTime,contentThreeViewWidth,false));
		lys.addView(mCreateTimeViewLayout);
		
		LinearLayout mStartTimeViewLayout = getMeetingDetailRowView();
		mStartTimeViewLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u5f00\u59cb\u65f6\u95f4:",titleViewWidth,true));
		mStartTimeViewLayout.addView(getMeetingDetailText(mStartTime,contentTwoViewWidth,false));
		mStartTimeViewLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u7ed3\u675f\u65f6\u95f4:",titleViewWidth,true));
		mStartTimeViewLayout.addView(getMeetingDetailText(mEndTime,contentThreeViewWidth,false));
		lys.addView(mStartTimeViewLayout);
		
		LinearLayout mSumNumViewLayout = getMeetingDetailRowView();
		mSumNumViewLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u7f16\u53f7:",titleViewWidth,true));
		mSumNumViewLayout.addView(getMeetingDetailText(mMeetingNum,contentTwoViewWidth,false));
		mSumNumViewLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u7eaa\u8981\u5b57\u53f7:",titleViewWidth,true));
		mSumNumViewLayout.addView(getMeetingDetailText(mMeetingSumNum,contentThreeViewWidth,false));
		lys.addView(mSumNumViewLayout);
		
		LinearLayout mMeetingBoardRoomLayout = getMeetingDetailRowView();
		mMeetingBoardRoomLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u5ba4:",titleViewWidth,true));
		mMeetingBoardRoomLayout.addView(getMeetingDetailText(mBoardRoom,contentTwoViewWidth,false));
		mMeetingBoardRoomLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u5185\u5bb9:",titleViewWidth,true));
		mMeetingBoardRoomLayout.addView(getMeetingDetailText(mMeetingType,contentThreeViewWidth,false));
		lys.addView(mMeetingBoardRoomLayout);	
		
		LinearLayout mAddressViewLayout = getMeetingDetailRowView();
		mAddressViewLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u5730\u70b9:",titleViewWidth,true));
		mAddressViewLayout.addView(getMeetingDetailText(mAddress,contentOneViewWidth,false));
		lys.addView(mAddressViewLayout);
		
		LinearLayout mEmceeViewLayout = getMeetingDetailRowView();
		mEmceeViewLayout.addView(getMeetingDetailText("\u4e3b\u6301\u4eba:",titleViewWidth,true));
		mEmceeViewLayout.addView(getMeetingDetailText(mEmcee,contentTwoViewWidth,false));
		mEmceeViewLayout.addView(getMeetingDetailText("\u8054\u7cfb\u7535\u8bdd:",titleViewWidth,true));
		mEmceeViewLayout.addView(getMeetingDetailText(mContact,contentThreeViewWidth,false));
		lys.addView(mEmceeViewLayout);
		
		LinearLayout mPartNumViewLayout = getMeetingDetailRowView();
		mPartNumViewLayout.addView(getMeetingDetailText("\u53c2\u4f1a\u4eba\u6570:",titleViewWidth,true));
		mPartNumViewLayout.addView(getMeetingDetailText(mPartNum,contentTwoViewWidth,false));
		mPartNumViewLayout.addView(getMeetingDetailText("\u4f1a\u8bae\u72b6\u6001:",titleViewWidth,true));
		mPartNumViewLayout.addView(getMeetingDetailText(mMeetingState,contentThreeViewWidth,false));
		lys.addView(mPartNumViewLayout);
		
		LinearLayout mParticipantsLayout = getMeetingDetailRowView();
		mParticipantsLayout.addView(getMeetingDetailText("\u53c2\u4f1a\u4eba\u5458:",titleViewWidth,true));
		mParticipantsLayout.addView(getMeetingDetailText(mParticipantsName,contentOneViewWidth,false));
		lys.addView(mParticipantsLayout);
		
		LinearLayout mOtherParticipantsLayout = getMeetingDetailRowView();	
		mOtherParticipantsLayout.addView(getMeetingDetailText("\u5176\u4ed6\u4eba\u5458:",titleViewWidth,true));
		mOtherParticipantsLayout.addView(getMeetingDetailText(mOtherParticipants,contentOneViewWidth,false));
		lys.addView(mOtherParticipantsLayout);
		
		LinearLayout mOtherInfoLayout = getMeetingDetailRowView();	
		mOtherInfoLayout.addView(getMeetingDetailText("\u5907\u6ce8:",titleViewWidth,true));
		mOtherInfoLayout.addView(getMeetingDetailText(mOtherInfo,contentOneViewWidth,false));
		lys.addView(mOtherInfoLayout);
	}
	
	/**
	 * Relies on mMeetingViewWidth being set already; before layoutMeetingDetailForm assigns it,
	 * the field is 0 and the row would get zero width. The minimum height is 46 dp on a pad and 30
	 * dp otherwise, so rows with short values keep one height.
	 */
	public LinearLayout getMeetingDetailRowView(){
		LinearLayout mLayout = new LinearLayout(this);
		int minHeight = ModuleConfig.isPadSystem() ? 46 : 30;
		mLayout.setMinimumHeight(ViewMesureUtils.dip2px(this, minHeight));
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(mMeetingViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		return mLayout;
	};
	
	/**
	 * Title cells get the title border and right alignment so labels sit against their values;
	 * value cells get the plain border and left alignment. The FILL_PARENT height stretches each
	 * cell to its row's height so bordered cells in a row line up.
	 */
	public TextView getMeetingDetailText(String content,int width, boolean isTitle){
		TextView mMeetingDetailText = new TextView(this);
		mMeetingDetailText.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT));
		if(isTitle){
			mMeetingDetailText.setBackgroundResource(R.drawable.shape_meeting_text_title_stroke_style);
			mMeetingDetailText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}else{
			mMeetingDetailText.setBackgroundResource(R.drawable.shape_meeting_text_stroke_style);
			mMeetingDetailText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		int padding = ViewMesureUtils.dip2px(this, 5);
		mMeetingDetailText.setPadding(padding, padding, padding, padding);
		mMeetingDetailText.setText(content);
		// setTextSize(float) takes scaled pixels: 18 on a pad, 14 otherwise.
		if(ModuleConfig.isPadSystem()) {
			mMeetingDetailText.setTextSize(18F);
		} else {
			mMeetingDetailText.setTextSize(14F);
		}
		return mMeetingDetailText;
	};
	
	/**
	 * Inflates the meeting detail layout and fills in the loaded values.
	 */
	private void layoutInfo() {
		LinearLayout lys = (LinearLayout) findViewById(R.id.meeting_info_show);
		LayoutInflater inflater = LayoutInflater.from(this);
		View mView = inflater.inflate(R.layout.meeting_detail_view, null);
		
		((TextView) mView.findViewById(R.id.meeting_name)).setText(mMeetingName);
		((TextView) mView.findViewById(R.id.meeting_organ_name)).setText(mCreateOrganName);
		((TextView) mView.findViewById(R.id.create_time)).setText(mCreateTime);
		((TextView) mView.findViewById(R.id.start_time)).setText(mStartTime);
		((TextView) mView.findViewById(R.id.end_time)).setText(mEndTime);
		((TextView) mView.findViewById(R.id.meeting_num)).setText(mMeetingNum);
		((TextView) mView.findViewById(R.id.meeting_sum_num)).setText(mMeetingSumNum);
		((TextView) mView.findViewById(R.id.board_room)).setText(mBoardRoom);
		((TextView) mView.findViewById(R.id.meeting_type)).setText(mMeetingType);
		((TextView) mView.findViewById(R.id.meeting_address)).setText(mAddress);
		((TextView) mView.findViewById(R.id.meeting_emecc)).setText(mEmcee);
		((TextView) mView.findViewById(R.id.contact)).setText(mContact);
		((TextView) mView.findViewById(R.id.part_num)).setText(mPartNum);
		((TextView) mView.findViewById(R.id.meeting_state)).setText(mMeetingState);
		((TextView) mView.findViewById(R.id.participantsname)).setText(mParticipantsName);
		((TextView) mView.findViewById(R.id.otherparticipants)).setText(mOtherParticipants);
		((TextView) mView.findViewById(R.id.otherinfo)).setText(mOtherInfo);

		lys.addView(mView);
	}

	/**
	 * Adds one button per attachment; clicking a button downloads and opens it.
	 */
	private void layoutAttach() {
		LinearLayout lys = (LinearLayout) findViewById(R.id.meeting_attach_linear);
		if (mAttachUrl != null && mAttachUrl.length > 0) {
			for (int i = 0; i < mAttachUrl.length; i++) {
				// Entries with an empty URL get no button; the index is still skipped rather than
				// reused, so each button's tag keeps matching its position in mAttachUrl.
				if (mAttachUrl[i] == null || "".equals(mAttachUrl[i][1])) {
					continue;
				}
				// The extension runs from the first dot to the end, so "minutes.final.pdf" gives
				// ".final.pdf"; a name without a dot falls back to ".doc".
				String fileFlag = ".doc";
				String fileName = mAttachUrl[i][0];
				if (fileName.indexOf(".") > -1) {
					fileFlag = fileName.substring(fileName.indexOf("."), fileName.length());
					
				}
				Button button = new Button(this);
				button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 60));
                button.setGravity(Gravity.CENTER_VERTICAL);
                // The button shows the server's file name, read before the next step overwrites
                // it.
                button.setText(fileName);
				// Element 0 becomes the local name: meeting id, current milliseconds, extension,
				// e.g. "42" followed by the millisecond count and ".pdf". doBackGround later reads
				// only the extension back from it.
				if (mMeetingId == null) {
					mAttachUrl[i][0] = String.valueOf(System.currentTimeMillis()) + fileFlag;
				} else {
					mAttachUrl[i][0] = mMeetingId + String.valueOf(System.currentTimeMillis()) + fileFlag;
				}
				button.setTextColor(Color.BLUE);
				// The tag is the array index, handed to the worker as text and parsed back with
				// Integer.parseInt in doBackGround.
				button.setTag(i);
				button.setPadding(5, 10, 5, 10);
				button.setWidth(100);
				button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_top_corner_line));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each click starts a new worker and replaces mAttachDown, so onStop can
						// stop only the most recent download thread.
						v.setBackgroundColor(Color.YELLOW);
						Object[] objs = new Object[1];
						objs[0] = v.getTag().toString();
						mAttachDown = new BackGroundThread(objs, MeetingDetailLookActivity.this, thisHandler);
						if (mAttachDown != null) {
							mAttachDown.start();
						}
						mDefaultProgress = new DefaultProgress(MeetingDetailLookActivity.this, "\u6570\u636e\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u5019...");
						mDefaultProgress.show();
					}
				});
				lys.addView(button);
			}
		}
	}

	/**
	 * With a single attachment index in objs the attachment is downloaded,
	 * otherwise the meeting details are loaded.
	 */
	@Override
	public void doBackGround(Object[] objs) {
		// Runs off the UI thread and only fills fields; every result goes back through thisHandler
		// as a Message.
		Message msg = new Message();
		String fileFlag = "";
		try {
			// Download branch: objs holds exactly one element, the index the click listener
			// stored.
			if (objs != null && objs.length == 1) {
				int tag = Integer.parseInt(objs[0].toString());
				if (mAttachUrl[tag][0] != null) {
					// The extension is taken from the first dot of the local name set in
					// layoutAttach, which ends with the original extension or ".doc".
					fileFlag = mAttachUrl[tag][0].substring(mAttachUrl[tag][0].indexOf("."), mAttachUrl[tag][0].length());
				}
				// the local file is named by the current date plus the attachment's extension
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
				String fileName = dateFormat.format(new Date()) + fileFlag;
				// Two downloads on the same day with the same extension map to the same local
				// path.
				mCurrentFileUrl = ATTACH_PATH + File.separator + fileName;
				// The download runs only when Util.clearHisFiles returns true for the folder;
				// DOWN_COMPLETE is sent either way.
				if (Util.clearHisFiles(ATTACH_PATH)) {
					httpClientService.downLoadAttach(mAttachUrl[tag][1], ATTACH_PATH, fileName);
				}
				msg.what = DOWN_COMPLETE;
				if (mAttachDown != null) {
					mAttachDown.stop();
				}
				// Cleared before the message is sent, so an onStop after this point finds no
				// download thread to stop.
				mAttachDown = null;
				thisHandler.sendMessage(msg);
				return;
			}
			// Detail branch, taken by the loader that onCreate starts with null objs.
			JSONObject jsonObject = null;
			// The host comes from ServerIConst at call time and is joined with the relative path.
			JSONObject obj = httpClientService.getMeetingContent(ServerIConst.getConnectUrl() + mMeetingDetailUrl, mMeetingId);
			String result = obj.getString("result");
			// A blank result leaves jsonObject null; the fields then keep their current values and
			// COMPLETE is still sent, so a first load shows an empty form.
			if (obj != null && result != null && result.trim().length() > 0) {
					JSONTokener jsonTokener = new JSONTokener(result);
					// A result that parses to anything other than an object throws
					// ClassCastException here; the catch turns that into -1 and so into a new
					// login.
					jsonObject = (JSONObject) jsonTokener.nextValue();
			}
			if (jsonObject != null) {
				// Each field falls back to "" when isNullInJsonObject reports it, so no null
				// reaches setText.
				mMeetingName = isNullInJsonObject(jsonObject, "meetingName") ? "" : jsonObject.getString("meetingName");
				mCreateOrganName = isNullInJsonObject(jsonObject, "createOrganName") ? "" : jsonObject
						.getString("createOrganName");
				mCreateTime = isNullInJsonObject(jsonObject, "createTime") ? "" : jsonObject.getString("createTime");
				mStartTime = isNullInJsonObject(jsonObject, "startTime") ? "" : jsonObject.getString("startTime");
				mEndTime = isNullInJsonObject(jsonObject, "endTime") ? "" : jsonObject.getString("endTime");
				mMeetingNum = isNullInJsonObject(jsonObject, "meetingNum") ? "" : jsonObject.getString("meetingNum");
				mMeetingSumNum = isNullInJsonObject(jsonObject, "meetingSumNum") ? "" : jsonObject.getString("meetingSumNum");
				mBoardRoom = isNullInJsonObject(jsonObject, "boardRoom") ? "" : jsonObject.getString("boardRoom");
				mMeetingType = isNullInJsonObject(jsonObject, "meetingType") ? "" : jsonObject.getString("meetingType");
				mAddress = isNullInJsonObject(jsonObject, "address") ? "" : jsonObject.getString("address");
				mEmcee = isNullInJsonObject(jsonObject, "emcee") ? "" : jsonObject.getString("emcee");
				mContact = isNullInJsonObject(jsonObject, "contact") ? "" : jsonObject.getString("contact");
				mPartNum = isNullInJsonObject(jsonObject, "partNum") ? "" : jsonObject.getString("partNum");
				mMeetingState = isNullInJsonObject(jsonObject, "meetingState") ? "" : jsonObject.getString("meetingState");
				mParticipantsName = isNullInJsonObject(jsonObject, "participantsName") ? "" : jsonObject
						.getString("participantsName");
				mOtherParticipants = isNullInJsonObject(jsonObject, "otherParticipants") ? "" : jsonObject
						.getString("otherParticipants");
				mOtherInfo = isNullInJsonObject(jsonObject, "otherInfo") ? "" : jsonObject.getString("otherInfo");
				
				JSONArray attachArray = null;
				// With no attachment key or an empty array, mAttachUrl stays null and layoutAttach
				// adds no buttons.
				if (!isNullInJsonObject(jsonObject, "attachment")) {
					attachArray = jsonObject.getJSONArray("attachment");
				}
				if (attachArray != null && attachArray.length() > 0) {
					// Sized to the array so each button index equals its JSON position; element 0
					// holds the server file name until layoutAttach overwrites it with the local
					// name.
					mAttachUrl = new String[attachArray.length()][2];
					for (int i = 0; i < attachArray.length(); i++) {
						JSONObject object = attachArray.getJSONObject(i);
						if (object != null) {
							mAttachUrl[i][0] = object.getString("fileName");
							mAttachUrl[i][1] = object.getString("fileUrl");
						}
					}
				}						
			}
			
			
			// Reached whenever nothing above threw, even when no JSON object was found.
			msg.what = COMPLETE;
		} catch (Exception e) {
			e.printStackTrace();
			// -1 matches neither message code, so the handler takes its relogin branch.
			msg.what = -1;
		}
		// Sent once for the detail branch; the download branch sends its own message and returns
		// above.
		thisHandler.sendMessage(msg);

	}
}
