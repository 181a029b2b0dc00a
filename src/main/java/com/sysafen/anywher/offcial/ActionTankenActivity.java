/*
 * Shows the user's official documents in five tabs (to do, handled, finished, to read, read),
 * loading each tab's list from a server page and opening a detail screen when a row is tapped. The
 * tab buttons, the search header and the process-type pop-up each set shared state (type,
 * searchKey, a per-tab process filter, mRowNum), then show the progress dialog and start the
 * parent's mPullDatasThread. getDatas dispatches on type to one of four fetch methods that rebuild
 * mDatasList as maps of display strings, and setDataApater binds that list to a new adapter.
 * Paging always requests from row 0 and grows the requested row count by 10.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.sysafen.anywher.adapters.ActionTankenAdapter;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.views.ActionTankenPopWindow;
import com.sysafen.anywher.views.MyListview;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionTankenActivity extends ListActivity  implements View.OnClickListener{

	/**
	 * Replaced by a new instance on every setDataApater call, so code holding an older reference
	 * sees stale counts; onScrollStateChanged reads it on each scroll.
	 */
	protected ActionTankenAdapter mAdapter;
	
	
	/**
	 * Lists process types for filtering tabs 1 to 3; a pick stores the filter for the current tab
	 * and reloads.
	 */
	private  ActionTankenPopWindow mPopWindow;

	// 搜索按钮
	private Button mSearchBtn;
	/**
	 * Badge counts for the to-do and to-read tabs, written only by responses that carry
	 * daibanedoc_count (the waiting and to-read fetches), so tabs 2 and 3 keep showing the last
	 * values seen; being static they are shared by all instances and outlive a recreated activity.
	 */
	private static int daibanNum,daiyueNum;
	/**
	 * Every request starts at row 0; paging enlarges mRowNum instead of moving the start.
	 */
	private static final  int mStart=0;
    /**
     * Number of rows asked for; reset to 10 on each tab switch and raised by 10 in pageration, so
     * the whole list is fetched again each time.
     */
    private int mRowNum=10;
	private TextView mTvType;
	
	//搜索关键字
	private String searchKey="";
	//搜索文本输入框
	private EditText mSearchKeyEt;

	/**
	 * Process-type filters kept per tab, so switching tabs keeps each tab's last pick; an empty
	 * string is sent when none has been chosen.
	 */
	private String mAlreadyProcessType = "";

	private String mWaitProcessType = "";

	private String mFinshProcessType = "";

	// 公文列表类型 1 待办 2 已办 3 办结 4 待阅 5 已阅
	private int type = 1;
	/**
	 * Map keys that double as JSON field names in the responses for tabs 1 to 3 and as the
	 * from-keys handed to the adapter.
	 */
	private static final String ASSINGMENT_ID = "assignmentId";
	// 创建时间
	private static final String CREATE_TIME = "createTime";
	private static final String INSTANT_TIP = "instantTip";
	// 图片标识;
	private static final String ITEM_IMAGE = "ITEM_IMAGE";
	// 公文标题
	private static final String SUBJECT = "Subject";
	// 流程类型
	private static final String PROCESS_TYPE = "processType";
	// 流程ID
	private static final String PROCESS_ID = "process_id";
	// 日期格式转换
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Convenience launcher with no extras; the list then starts on the to-do tab.
	 */
	public static void startActivity(Context mContext) {
		mContext.startActivity(new Intent(mContext, ActionTankenActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The parent's centre area is emptied so only this list view shows there.
			aCenterContainer.removeAllViews();
			ViewGroup.LayoutParams listViewLParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			aCenterContainer.addView(mListView, listViewLParams);

			aBottomNav = IConst.NavigetText.XIETONGBANGGONG;
			mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
			
			mPopWindow=new ActionTankenPopWindow(this);
			
			 RelativeLayout header=(RelativeLayout)
			 LayoutInflater.from(this).inflate(R.layout.action_tanken_header,
			 null);
			
			 mSearchBtn=(Button)header.findViewById(R.id.search_btn);
			 mTvType=(TextView)header.findViewById(R.id.tv_type);
			 // The type label shows on tabs 1 to 3 (the first tab at start) and is hidden on 4 and 5.
			 mTvType.setVisibility(View.VISIBLE);
			 
			 // Only tabs 1 to 3 store the pick; on tabs 4 and 5 the label text changes but no
			 // filter is kept, and the label is hidden there anyway.
			 mPopWindow.setOnItemClickListener(new ActionTankenPopWindow.OnItemClickListener(){


				@Override
				public void onItemClick(View itemView) {
					if(type==1){
						mWaitProcessType = Util.getActionTankenProcessType(itemView);
						setSelectNav(0, false);
					}else if(type==2){
						mAlreadyProcessType = Util.getActionTankenProcessType(itemView);
						setSelectNav(1, false);
					}else if(type==3){
						mFinshProcessType=Util.getActionTankenProcessType(itemView);
						setSelectNav(2, false);
					}
					// The pop-up item is cast to TextView, so each item view it passes must be
					// one.
					mTvType.setText(((TextView)itemView).getText());
					if (mListDefaultProgress!=null)
						mListDefaultProgress.show();
					if (mPullDatasThread!=null)
					mPullDatasThread.start();
				}
				 
			 });
			 mTvType.setOnClickListener(this);
			
			 mSearchKeyEt=(EditText) header.findViewById(R.id.search_key_et);
			
			 mSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			 public void onClick(View arg0) {
			
			 // 搜索关键字.
				try {
					// The key is URL-encoded here and stored encoded, so the fetch methods send it
					// as is; if UTF-8 were unsupported the search would fall back to no key.
					// mRowNum is not reset, so a search keeps the current page size.
					searchKey=URLEncoder.encode(mSearchKeyEt.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					searchKey="";
					e.printStackTrace();
				}
			
				 if (mListDefaultProgress!=null)
			mListDefaultProgress.show();
				 if (mPullDatasThread!=null)
			mPullDatasThread.start();
			 }
			 });
			 // Removing first keeps the header from being added twice; removing a header that is
			 // not attached leaves the list unchanged.
			 mListView.removeHeaderView(header);
			 mListView.addHeaderView(header);
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> paramAdapterView,
						View paramView, int paramInt, long paramLong) {
					// 打开公文详情
					TextView txtView1 = (TextView) paramView.findViewById(R.id.params);
					// Rows without a params view, such as the header, are ignored.
					if (txtView1 == null) {
						return;
					}
					
					String[] params=null;
					
					// An empty params text leaves params null, which showOfficialDetails reports
					// with a toast instead of opening a detail screen.
					if(ValidateUtil.isNotEmpty(txtView1.getText())){
						params = txtView1.getText().toString().split(",");
					}
					showOfficialDetails(params);
				}
			});
			// Shared listener for the five bottom tab buttons; it clears the search, resets paging
			// to 10 rows and the end-of-data toast flag, disables the pressed button and reloads
			// for the new type.
			clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View btn) {

					isshowend = false;
					mCurClickView = btn;
					mListDefaultProgress.show();
					btn.setEnabled(false);
					mSearchKeyEt.setText("");
					searchKey="";
					mRowNum = 10;
					mTvType.setVisibility(View.VISIBLE);
					switch (btn.getId()) {

					case R.id.bottom_naviget_1:
						setSelectNav(0, false);
						type = 1;
						// 待办事宜

						break;

					case R.id.bottom_naviget_2:
						setSelectNav(1, false);
						type = 2;
						// 已办事宜
						break;

					case R.id.bottom_naviget_3:
						setSelectNav(2, false);
						type = 3;
						break;

					case R.id.bottom_naviget_4:
						setSelectNav(3, false);
						type = 4;
						mTvType.setVisibility(View.GONE);
						break;

					case R.id.bottom_naviget_5:
						setSelectNav(4, false);
						type = 5;
						mTvType.setVisibility(View.GONE);
						break;
					}

					// 显示进度条
					if (mListDefaultProgress != null)
						mListDefaultProgress.show();

					// 更新数据
					if (mPullDatasThread != null)
						mPullDatasThread.start();

				}
			};

			// Selects the first tab at start; the first load itself comes from onResume, which
			// always follows onCreate.
			setSelectNav(0, true);
			aWellcome.setText("公文列表");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping in both onStop and onDestroy halts a fetch when the screen leaves the
		// foreground; onResume restarts it.
		if(mPullDatasThread!=null){
		mPullDatasThread.stop();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		if(mPullDatasThread!=null){
			mPullDatasThread.stop();
			}
	}
	/**
	 * Rebuilds the adapter on every refresh instead of notifying the old one, using the layout for
	 * pad or phone and a key-to-view mapping that depends on type.
	 */
	@Override
	protected void setDataApater() {
		// 刷新适配器
		try {
			
			// The counts come from the static fields set by the last fetch that reported them.
			aNavs[0].setText("待办("+daibanNum+")");
			aNavs[3].setText("待阅("+daiyueNum+")");
			
			switch (type) {
			
			// Cases 1, 2 and 3 list their keys in different orders but map the same key to the
			// same view, for example INSTANT_TIP to pre_flow_node and ASSINGMENT_ID to params.
			case 1:
				mAdapter = null;
				mAdapter = new ActionTankenAdapter(this, mDatasList, ModuleConfig.isPadSystem()?R.layout.list_item_doc_pad:R.layout.list_item_doc,new String[] {
						PROCESS_TYPE, INSTANT_TIP, SUBJECT, CREATE_TIME,
						ASSINGMENT_ID }, new int[] { R.id.process_name,
						R.id.pre_flow_node, R.id.doc_subject, R.id.create_time,
						R.id.params });
				
				mListView.setAdapter(mAdapter);
				break;
			case 3:
				mAdapter = null;
				mAdapter = new ActionTankenAdapter(this, mDatasList, ModuleConfig.isPadSystem()?R.layout.list_item_doc_pad:R.layout.list_item_doc,new String[] {
						PROCESS_TYPE, SUBJECT, CREATE_TIME,
						INSTANT_TIP, ASSINGMENT_ID }, new int[] { R.id.process_name,
						R.id.doc_subject, R.id.create_time, R.id.pre_flow_node,
						R.id.params });
				
				
				mListView.setAdapter(mAdapter);
				break;
			case 2:
				mAdapter = null;
				mAdapter = new ActionTankenAdapter(this, mDatasList, ModuleConfig.isPadSystem()?R.layout.list_item_doc_pad:R.layout.list_item_doc,new String[] {
						PROCESS_TYPE, SUBJECT, CREATE_TIME,
						INSTANT_TIP, ASSINGMENT_ID }, new int[] { R.id.process_name,
						R.id.doc_subject, R.id.create_time, R.id.pre_flow_node,
						R.id.params });
				
				
				mListView.setAdapter(mAdapter);
				break;
			// Read tabs show the share sender in pre_man_name and put the comma-joined PROCESS_ID
			// string into params, which the row click splits.
			case 4:
			case 5:
				mAdapter = null;
				mAdapter = new ActionTankenAdapter(this, mDatasList, ModuleConfig.isPadSystem()?R.layout.list_item_doc_pad:R.layout.list_item_doc,new String[] {
						PROCESS_TYPE, SUBJECT, CREATE_TIME,
						"SHAREREAD_USER_NAME",PROCESS_ID }, new int[] { R.id.process_name,
						R.id.doc_subject, R.id.create_time, R.id.pre_man_name,
						R.id.params });
				
				
				
				mListView.setAdapter(mAdapter);
				break;
			}
			// first is saved by onScroll, so the list keeps its scroll position although the
			// adapter is replaced.
			mListView.setSelection(first);
			moreView.setVisibility(View.GONE);
			// Detects a short page: with mRowNum at 20 after one page and 10 rows returned, 10 <=
			// 20 - 10 holds, so the toast shows once and isshowend blocks further paging; on the
			// first load 10 - 10 = 0 and the test can never pass.
			if (mDatasList.size() > 0
					&& mDatasList.size() <= mRowNum - 10 && !isshowend) {
				isshowend = true;
				Toast.makeText(this, "数据加载完毕", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	protected void nothing() {
		
		
	}
	@Override
	protected void pageration() {
		try {
			// Grows the request by one page; the next fetch re-reads rows 0 to mRowNum.
			mRowNum += 10;
			mListDefaultProgress.show();
			if (mPullDatasThread!=null)
			mPullDatasThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void getDatas() throws OAException {
		
		packageDatas();

	}

	/**
	 * 填充表数据
	 * 
	 * @throws OAException
	 * 
	 */
	private synchronized void packageDatas() throws OAException {
		try {
			switch (type) {
			case 1:
				packageWaitingDocument();
				break;
			case 2:
				packageHandledDocument();
				break;
			case 3:
				packageFinishedDocument();
				break;
			case 4:
			case 5:
				packageToBeReadDocument();
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof OAException)
				throw (OAException) e;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(mListDefaultProgress!=null)
			mListDefaultProgress.show();
		// Runs on every return to the screen, including back from the detail screen, so the list
		// and badge counts are reloaded each time.
		if (mPullDatasThread!=null)
		mPullDatasThread.start();
	}

	/**
	 * 待办
	 * 
	 * @throws OAException
	 * 
	 */
	private void packageWaitingDocument() throws OAException {
		HttpClientService httpClientService = new HttpClientService(getApplicationContext(), this
				.getClass().getName());

		// A fresh list is assigned before the request, so a failed request leaves an empty list
		// rather than the previous rows.
		mDatasList = new ArrayList<HashMap<String, Object>>();

		UserInfo mUserInfo = httpClientService.getUserInfo();

		try {

			JSONObject json = httpClientService.getWaitingDocument(
					ServerIConst.getConnectUrl()
							+ "/jsp/dcwork/mobile/edoc/queryEdocDaibanList2.jsp",
					mUserInfo.getUserOrganId(), mStart, mRowNum, searchKey,
					mWaitProcessType);
			

			// Reads daiyueedoc_count whenever daibanedoc_count is present; if only the first key
			// came back, getInt throws and the fetch fails as a JSON error.
			if (json.has("daibanedoc_count")) {
				daibanNum=json.getInt("daibanedoc_count");
				daiyueNum=json.getInt("daiyueedoc_count");
			}
			LogUtil.d("ActionTankenActivity","json"+ json);
			// status false becomes an OAException; a missing result array also throws inside
			// getJSONArray, since that call never returns null.
			Boolean mResult = json.getBoolean("status");
			if (mResult) {
				JSONArray result = json.getJSONArray("result");
				JSONObject mJsonObj;
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						HashMap<String, Object> curItem = new HashMap<String, Object>();
						mJsonObj = result.getJSONObject(i);
						if (mJsonObj != null) {

							curItem.put(ITEM_IMAGE, R.drawable.pub_info_list_log);

							curItem.put(SUBJECT,
									isNullInJsonObject(mJsonObj, SUBJECT) ? ""
											: mJsonObj.getString(SUBJECT));

							curItem.put(
									INSTANT_TIP,
									isNullInJsonObject(mJsonObj, INSTANT_TIP) ? ""
											: mJsonObj
													.getString(INSTANT_TIP));
							// The process type is wrapped in 【】 for display, and an absent or null
							// field becomes an empty string instead of failing.
							curItem.put(
									PROCESS_TYPE,
									isNullInJsonObject(mJsonObj, PROCESS_TYPE) ? ""
											: "【" + mJsonObj.getString(
													PROCESS_TYPE).toString()
													+ "】");
							// Dates are reformatted by Util.formatStrDate1 before display; sorting
							// and parsing happen on the server side only.
							curItem.put(
									CREATE_TIME,
									isNullInJsonObject(mJsonObj, CREATE_TIME) ? ""
											: Util.formatStrDate1(mJsonObj.getString(
													CREATE_TIME).toString()));
							curItem.put(ASSINGMENT_ID,
									isNullInJsonObject(mJsonObj,ASSINGMENT_ID) ? ""
											: mJsonObj.getString(ASSINGMENT_ID));
							mDatasList.add(curItem);

						}
					}
				}
			} else {
				throw new OAException(new String[] { "操作失败", "操作失败" });
			}
		} catch (JSONException e1) {
			// Errors are wrapped into OAException as a short title plus a detail message; JSON
			// errors are caught before the general case so they get their own title.
			throw new OAException(new String[] { "json异常", e1.getMessage() });
		} catch (Exception e2) {
			e2.printStackTrace();
			throw new OAException(new String[] { "连接服务器异常", e2.getMessage() });
		}
	}

	/**
	 * 待阅
	 * 
	 * @throws OAException
	 * 
	 */
	private void packageToBeReadDocument() throws OAException {
		mDatasList = new ArrayList<HashMap<String, Object>>();

		HttpClientService httpClientService = new HttpClientService(getApplicationContext(), this
				.getClass().getName());

		try {
			// 待阅
			JSONObject json = null;
			// Tabs 4 and 5 use different pages but the same response shape; no process filter is
			// sent for them.
			if (type == 4) {
				 
				json = httpClientService.getToBeReadDocument(
						ServerIConst.getConnectUrl()
								+ "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueList.jsp",
						mStart, mRowNum, searchKey);
			} else if (type == 5) {
				json = httpClientService.getToBeReadDocument(
						ServerIConst.getConnectUrl()
								+ "/jsp/dcwork/mobile/daiyue/queryEdocYiyueList.jsp",
						mStart, mRowNum, searchKey);
			}
		
			if (json.has("daibanedoc_count")) {
				daibanNum=json.getInt("daibanedoc_count");
				daiyueNum=json.getInt("daiyueedoc_count");
			}
			Boolean mResult = json.getBoolean("status");
			if (mResult) {
				JSONArray result = json.getJSONArray("result");
				JSONObject mJsonObj;
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						HashMap<String, Object> curItem = new HashMap<String, Object>();
						mJsonObj = result.getJSONObject(i);

						curItem.put(ITEM_IMAGE, R.drawable.pub_info_list_log);

						// The read tabs return fields in upper case, so SUBJECT and SHAREREAD_TIME
						// are read under those names and stored under the keys the adapter
						// expects, with the share time shown as the create time.
						curItem.put(SUBJECT,
								isNullInJsonObject(mJsonObj, "SUBJECT") ? ""
										: mJsonObj.getString("SUBJECT"));

						curItem.put(
								"SHAREREAD_USER_NAME",
								isNullInJsonObject(mJsonObj,"SHAREREAD_USER_NAME") ? ""
										: mJsonObj
												.getString("SHAREREAD_USER_NAME"));
						curItem.put(
								PROCESS_TYPE,
								isNullInJsonObject(mJsonObj, PROCESS_TYPE) ? ""
										: "【" + mJsonObj.getString(PROCESS_TYPE)
												.toString() + "】");
						curItem.put(
								CREATE_TIME,
								isNullInJsonObject(mJsonObj, "SHAREREAD_TIME") ? ""
										: Util.formatStrDate1(mJsonObj.getString(
												"SHAREREAD_TIME").toString()));
						// Builds PROCESS_ID,ID,FORM_DEF_ID,FORM_DATA_ID; missing parts become
						// empty, for example "p1,,f2," when ID and FORM_DATA_ID are absent.
						String val = (isNullInJsonObject(mJsonObj,
								"PROCESS_ID") ? "" : mJsonObj
								.getString("PROCESS_ID"))
								+ ","
								+ (isNullInJsonObject(mJsonObj, "ID") ? ""
										: mJsonObj.getString("ID"))
								+ ","
								+ (isNullInJsonObject(mJsonObj,
										"FORM_DEF_ID") ? "" : mJsonObj
										.getString("FORM_DEF_ID"))
								+ ","
								+ (isNullInJsonObject(mJsonObj,
										"FORM_DATA_ID") ? ""
										: mJsonObj.getString("FORM_DATA_ID"));

						// Stored under both keys so code reading either key finds the same joined
						// string; the adapter for tabs 4 and 5 binds the PROCESS_ID one.
						curItem.put(ASSINGMENT_ID, val);
						curItem.put(PROCESS_ID, val);
						mDatasList.add(curItem);
					}
				}
			} else {
				throw new OAException(new String[] { "操作失败", "操作失败" });
			}
		} catch (JSONException e1) {
			throw new OAException(new String[] { "json异常", e1.getMessage() });
		} catch (Exception e2) {
			throw new OAException(new String[] { "连接服务器异常", e2.getMessage() });
		}

	}

	/**
	 * 已办
	 * 
	 * @throws OAException
	 * 
	 */
	private void packageHandledDocument() throws OAException {
		mDatasList = new ArrayList<HashMap<String, Object>>();
		HttpClientService httpClientService = new HttpClientService(getApplicationContext(), this
				.getClass().getName());
		// Logs the filter in use for the handled tab.
		LogUtil.d("ActionTankenActivity","in yiban mProcessType"
				+ mAlreadyProcessType);
		try {

			JSONObject json = httpClientService.getHandledDocument(
					ServerIConst.getConnectUrl()
							+ "/jsp/dcwork/mobile/yiBan/queryYIBanList2.jsp",
					mStart, mRowNum, searchKey, mAlreadyProcessType);

			Boolean mResult = json.getBoolean("status");
			if (mResult) {
				JSONArray result = json.getJSONArray("result");
				JSONObject mJsonObj;
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						HashMap<String, Object> curItem = new HashMap<String, Object>();
						mJsonObj = result.getJSONObject(i);

						curItem.put(ITEM_IMAGE, R.drawable.pub_info_list_log);

						curItem.put(SUBJECT,
								isNullInJsonObject(mJsonObj, SUBJECT) ? ""
										: mJsonObj.getString(SUBJECT));

						curItem.put(
								INSTANT_TIP,
								isNullInJsonObject(mJsonObj, INSTANT_TIP) ? ""
										: mJsonObj.getString(INSTANT_TIP));
						curItem.put(
								PROCESS_TYPE,
								isNullInJsonObject(mJsonObj, PROCESS_TYPE) ? ""
										: "【" + mJsonObj.getString(PROCESS_TYPE)
												.toString() + "】");
						curItem.put(
								CREATE_TIME,
								isNullInJsonObject(mJsonObj, CREATE_TIME) ? ""
										: Util.formatStrDate1(mJsonObj.getString(CREATE_TIME)
												.toString()));
						curItem.put(ASSINGMENT_ID,
								isNullInJsonObject(mJsonObj, ASSINGMENT_ID) ? ""
										: mJsonObj.getString(ASSINGMENT_ID));
						mDatasList.add(curItem);

					}
				}
			} else {
				throw new OAException(new String[] { "操作失败", "操作失败" });
			}
		} catch (JSONException e1) {
			throw new OAException(new String[] { "json异常", e1.getMessage() });
		} catch (Exception e2) {
			throw new OAException(new String[] { "连接服务器异常", e2.getMessage() });
		}
	}

	/**
	 * 完成
	 * 
	 * @throws OAException
	 * 
	 */
	private void packageFinishedDocument() throws OAException {
		mDatasList = new ArrayList<HashMap<String, Object>>();

		HttpClientService httpClientService = new HttpClientService(getApplicationContext(), this
				.getClass().getName());
		try {
			JSONObject json = httpClientService.getFinishedDocument(
					ServerIConst.getConnectUrl()
							+ "/jsp/dcwork/mobile/endTask/queryEndTaskList2.jsp",
					mStart, mRowNum, searchKey, mFinshProcessType);

			Boolean mResult = json.getBoolean("status");
			if (mResult) {
				JSONArray result = json.getJSONArray("result");
				JSONObject mJsonObj;
				if (result != null) {
					for (int i = 0; i < result.length(); i++) {
						HashMap<String, Object> curItem = new HashMap<String, Object>();
						mJsonObj = result.getJSONObject(i);
						curItem.put(ITEM_IMAGE, R.drawable.pub_info_list_log);

						curItem.put(SUBJECT,
								isNullInJsonObject(mJsonObj, SUBJECT) ? ""
										: mJsonObj.getString(SUBJECT));

						curItem.put(
								INSTANT_TIP,
								isNullInJsonObject(mJsonObj, INSTANT_TIP) ? ""
										: mJsonObj.getString(INSTANT_TIP));
						curItem.put(
								PROCESS_TYPE,
								isNullInJsonObject(mJsonObj, PROCESS_TYPE) ? ""
										: "【" + mJsonObj.getString(PROCESS_TYPE)
												.toString() + "】");
						curItem.put(
								CREATE_TIME,
								isNullInJsonObject(mJsonObj, CREATE_TIME) ? ""
										: Util.formatStrDate1(mJsonObj.getString(CREATE_TIME)
												.toString()));
						curItem.put(ASSINGMENT_ID,
								isNullInJsonObject(mJsonObj,ASSINGMENT_ID) ? ""
										: mJsonObj.getString(ASSINGMENT_ID));
						mDatasList.add(curItem);

					}
				}
			} else {
				throw new OAException(new String[] { "操作失败", "操作失败" });
			}
		} catch (JSONException e1) {
			throw new OAException(new String[] { "json异常", e1.getMessage() });
		} catch (Exception e2) {
			throw new OAException(new String[] { "连接服务器异常", e2.getMessage() });

		}

	}

	private void showOfficialDetails(String[] params) {
		try{
			
			// For tabs 1 to 3 params holds only the assignment ID, so the later fields default to
			// empty strings.
			if (params == null || params.length <= 0) {
				Toast.makeText(this, "当前公文无正文数据.", Toast.LENGTH_SHORT).show();
				return;
			}
	
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// params[0] is passed as both assignmentId and PROCESS_ID, since for tabs 1 to 3 it is
			// the assignment ID and for tabs 4 and 5 the process ID.
			bundle.putString(ASSINGMENT_ID, params[0].trim());
			bundle.putString("PROCESS_ID", params[0].trim());
			// String.split drops trailing empty parts, so "p1,,f2," yields three elements and
			// FORM_DATA_ID becomes "" through this length check, while a leading empty part stays
			// as "".
			bundle.putString("ID", params != null && params.length >= 2 ? params[1]
					.trim() : "");
			bundle.putString("FORM_DEF_ID", params != null && params.length >= 3 ? params[2]
					.trim() : "");
			bundle.putString("FORM_DATA_ID", params != null && params.length >= 4 ? params[3]
					.trim() : "");
			// The detail screen receives the tab number 1 to 5 to know which list it came from.
			bundle.putInt("DOCUMENT_TYPE", type);
			LogUtil.d("ActionTankenActivity","params" + params);
			intent.putExtras(bundle);
			intent.setClass(this, DocumentProcessActivity.class);
			startActivity(intent);
		}catch(Exception e1){
			e1.printStackTrace();
		}

	}

	// 实现滑动事件监听
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// last is two less than the visible range end, which offsets the header and the footer
			// row; for example first 0 and 12 visible give 10, matching an adapter with 10 rows,
			// so paging starts only when the last data row shows and the list has stopped after an
			// upward swipe.
			if (last == mAdapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& ((MyListview) view).isup()) {

				if (!isshowend) {
					moreView.setVisibility(View.VISIBLE);
					// 加载数据
					pageration();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saves positions for onScrollStateChanged and for restoring the scroll after the adapter
		// is rebuilt.
		last = firstVisibleItem + visibleItemCount - 2;
		first = firstVisibleItem;
	}

	@Override
	public void onClick(View view) {
			// Only the type label is handled here; the pop-up opens anchored below it.
			if(view.getId()==R.id.tv_type){
				mPopWindow.showAsDropDown(view);
			}
		
	}


}
