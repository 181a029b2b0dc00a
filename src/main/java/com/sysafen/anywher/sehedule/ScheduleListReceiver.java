/*
 * Fetches the session user's schedule entries from server JSP endpoints and turns the JSON replies
 * into objects. Each method builds a URL from ServerIConst.getConnectUrl(), makes one
 * HttpClientService request, and reads a reply whose boolean "status" gates a "result" array. The
 * two receive overloads map each row to a ScheduleInfo, parsing dates with the shared mSdf
 * pattern. receiveDetails copies detail fields into string maps. Missing or null fields become
 * empty strings, or null dates, through the inherited isNullInJsonObject check.
 */
package com.sysafen.anywher.sehedule;

import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.poly.list.Common;
import com.rennonix.common.ServerIConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleListReceiver extends Common {
	
	/**
	 * Pattern for every START_DATE and END_DATE string and for the rebuilt day bounds; a string in
	 * any other shape makes parse throw ParseException out of the receive methods.
	 */
	private SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMdd HH:mm");
	
	/**
	 * Fetches one page of plans for the session user's organ id and stretches each plan to whole
	 * days: mFrom moves to 00:01 of its start day and mTo to 23:59 of its end day.
	 */
	public List<ScheduleInfo> receive(HttpClientService client, int pageNo, int pageSize) throws Exception {
		UserInfo session = client.getUserInfo();
		
		List<ScheduleInfo> planList = new ArrayList<>();
		
		JSONObject result = client.getPlanList(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/plan/queryMemberPlanList.jsp", session.getUserOrganId(), pageNo, pageSize);
		
		// getBoolean sits outside the try, so a reply without "status" fails the whole call
		// instead of yielding an empty list.
		boolean status = result.getBoolean("status");
		JSONArray array = status ? result.getJSONArray("result") : null;
		// A false status or an empty array returns the empty list rather than throwing.
		if(null == array || array.length() <= 0) {
			return planList;
		}
		for(int i = 0; i <array.length(); ++i) {
			Map<String, Object> data = new HashMap<String, Object>();
			try {
				JSONObject objo = array.getJSONObject(i);
				if(null != objo) {
					ScheduleInfo newPlan = new ScheduleInfo();
					newPlan.mPlanId = this.isNullInJsonObject(objo, "ID") ? "" : objo.getString( "ID" );
					newPlan.mScheduleTitle = this.isNullInJsonObject(objo, "TITLE") ? "" : objo.getString( "TITLE" );
					String strDate = this.isNullInJsonObject(objo, "START_DATE") ? null : objo.getString( "START_DATE" );
					// A null START_DATE leaves mFrom null and skips the rewrite below.
					newPlan.mFrom = strDate == null ? null : mSdf.parse( strDate );
					Calendar cal = Calendar.getInstance();
					if(newPlan.mFrom != null) {
					cal.setTime(newPlan.mFrom);
					
					// Rebuilds the start day as text with a zero-padded month and day, then
					// re-parses it without the original time. For a start at 14:30 on the 5th of
					// March, month index 2 is written 03 and day 5 is written 05, so mFrom becomes
					// 00:01 of that day.
					newPlan.mFrom = mSdf.parse(cal.get( Calendar.YEAR ) 
							+ "" +(cal.get( Calendar.MONTH) + 1 >= 10 ? (cal.get( Calendar.MONTH ) + 1): "0" + (cal.get( Calendar.MONTH)+1) )
							+ "" +(cal.get( Calendar.DAY_OF_MONTH ) >= 10 ? cal.get( Calendar.DAY_OF_MONTH ) : "0" + cal.get( Calendar.DAY_OF_MONTH ) ) 
							+ " 00:01");
					}
					
					strDate = this.isNullInJsonObject( objo, "END_DATE" ) ? null : objo.getString( "END_DATE" );
					newPlan.mTo = strDate == null ? null : mSdf.parse( strDate );
					if(newPlan.mTo != null) {
					cal.setTime(newPlan.mTo);
					// Same rewrite for the end, so a plan ending at 09:00 is shown as lasting
					// until 23:59 of that day.
					newPlan.mTo = mSdf.parse(cal.get( Calendar.YEAR ) 
							+ "" +(cal.get( Calendar.MONTH) + 1 >= 10 ? (cal.get( Calendar.MONTH ) + 1): "0" + (cal.get( Calendar.MONTH)+1) )
							+ "" +(cal.get( Calendar.DAY_OF_MONTH ) >= 10 ? cal.get( Calendar.DAY_OF_MONTH ) : "0" + cal.get( Calendar.DAY_OF_MONTH ) ) 
							+ " 23:59");
					}
					planList.add(newPlan);
				}
			} catch(JSONException e) {
				e.printStackTrace();
				// A JSON error in any row discards the rows read so far and ends the call with
				// this OAException.
				throw new OAException(OAException.OA_EXECEPTION_DEF[2]);
			}
		}
		
		return planList;
	}
	
	/**
	 * Fetches plans between two caller-formatted date strings from the weekly endpoint; unlike the
	 * paged overload, it keeps the times parsed from START_DATE and END_DATE as sent.
	 */
	public List<ScheduleInfo> receive(HttpClientService client, String startDate, String endDate) throws Exception {
		List<ScheduleInfo> planList = new ArrayList<>();
		UserInfo session = client.getUserInfo();
		JSONObject result = client.getWeeklySchedule(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/plan/queryMemberPlanList2.jsp", session.getUserOrganId(), startDate, endDate);
		boolean status = result.getBoolean("status");
		JSONArray array = status ? result.getJSONArray("result") : null;
		
		if(null == array || array.length() <= 0) {
			return planList;
		}
		
		for(int i = 0; i <array.length(); ++i) {
			Map<String, Object> data = new HashMap<String, Object>();
			try {
				JSONObject objo = array.getJSONObject(i);
				if(null != objo) {
					ScheduleInfo newPlan = new ScheduleInfo();
					newPlan.mPlanId = this.isNullInJsonObject(objo, "ID") ? "" : objo.getString( "ID" );
					newPlan.mScheduleTitle = this.isNullInJsonObject(objo, "TITLE") ? "" : objo.getString( "TITLE" );
					String strDate = this.isNullInJsonObject(objo, "START_DATE") ? null : objo.getString( "START_DATE" );
					newPlan.mFrom = strDate == null ? null : mSdf.parse( strDate );
					strDate = this.isNullInJsonObject( objo, "END_DATE" ) ? null : objo.getString( "END_DATE" );
					newPlan.mTo = strDate == null ? null : mSdf.parse( strDate );
					planList.add(newPlan);
				}
			} catch(JSONException e) {
				e.printStackTrace();
				throw new OAException(OAException.OA_EXECEPTION_DEF[2]);
			}
		}
		
		return planList;
	}
	
	/**
	 * Fetches the detail rows for one schedule id; this request does not use the session.
	 */
	public List<HashMap<String, Object>> receiveDetails(HttpClientService client, String scheduleId) throws Exception{
		List<HashMap<String, Object>> planList = new ArrayList<HashMap<String, Object>>();
		JSONObject result = client.getPlanDetails(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/plan/queryMemberPlanDetail.jsp", scheduleId);
		boolean status = result.getBoolean("status");
		JSONArray array = status ? result.getJSONArray("result") : null;
		
		if(null == array || array.length() <= 0) {
			return planList;
		}
		
		for(int i = 0; i <array.length(); ++i) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			try {
				JSONObject objo = array.getJSONObject(i);
				if(null != objo) {
					// Each row becomes a map of eleven string values keyed by the JSON field
					// names, empty when a field is missing or null.
					data.put( "content", this.isNullInJsonObject(objo, "content") ? "" : objo.getString("content"));
					data.put( "createTime", this.isNullInJsonObject(objo, "createTime") ? "" : objo.getString("createTime"));
					data.put( "createrCorpOrganName", this.isNullInJsonObject(objo, "createrCorpOrganName") ? "" : objo.getString("createrCorpOrganName"));
					data.put( "createrDeptOrganName", this.isNullInJsonObject(objo, "createrDeptOrganName") ? "" : objo.getString("createrDeptOrganName"));
					data.put( "createrName", this.isNullInJsonObject(objo, "createrName") ? "" : objo.getString("createrName"));
					data.put( "endDate", this.isNullInJsonObject(objo, "endDate") ? "" : objo.getString("endDate") );
					data.put( "lastModifyUserName", this.isNullInJsonObject(objo, "lastModifyUserName") ? "" : objo.getString("lastModifyUserName"));
					data.put( "lastModifyTime", this.isNullInJsonObject(objo, "lastModifyTime") ? "" : objo.getString("lastModifyTime"));
					data.put( "planMembersName", this.isNullInJsonObject(objo, "planMembersName") ? "" : objo.getString("planMembersName") );
					data.put( "startDate", this.isNullInJsonObject(objo, "startDate") ? "" : objo.getString("startDate") );
					data.put( "title", this.isNullInJsonObject(objo, "title") ? "" : objo.getString("title"));
					planList.add(data);
				}
			} catch(JSONException e) {
				// Here a bad row is only logged and skipped, so the result may hold fewer rows
				// than the reply.
				e.printStackTrace();
			}
		}
		
		return planList;
	}

}
