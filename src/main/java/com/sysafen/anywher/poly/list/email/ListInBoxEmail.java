/*
 * Loads a range of received mail from the queryInBoxList page and maps each JSON entry to a list
 * row of display values. A false status gives an empty list rather than an error. The icon follows
 * STAT and the time comes from SEND_TIME. Any JSONException in one entry stops the whole call with
 * OAException, so rows already built are discarded.
 */
package com.sysafen.anywher.poly.list.email;

import com.sysafen.anywher.R;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.poly.list.Common;
import com.sysafen.anywher.poly.list.IDataReceiveForList;
import com.rennonix.common.ServerIConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListInBoxEmail extends Common implements IDataReceiveForList {

	

	private static SimpleDateFormat format1 = new SimpleDateFormat(
			"yyyyMMdd HH:mm:ss");
	private static SimpleDateFormat format2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private int mType;

	public ListInBoxEmail(int type) {
		mType = type;
	}

	@Override
	public List<HashMap<String, Object>> receive(HttpClientService aService,
			int start, int end) throws Exception {

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();


		String url = ServerIConst.getConnectUrl()
				+ "/jsp/dcwork/mobile/live/queryInBoxList.jsp";

		JSONObject emailList = aService
				.getEmailList(url, null, start, end);
		JSONArray jsonArray = null;
		// When status is false, jsonArray stays null and the loop is skipped, so an empty list is
		// returned.
		if (emailList.getBoolean("status")) {
			jsonArray = emailList.getJSONArray("result");
		}

		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						if (!isNullInJsonObject(jsonObject, "STAT")) {
							// STAT 2 shows the read icon; 1, any other number, or a missing STAT
							// shows the unread icon. A non-numeric STAT makes getInt throw.
							if (jsonObject.getInt("STAT") == 2) {
								map.put("ITEM_IMAGE", R.drawable.email_readed);
							} else if (jsonObject.getInt("STAT") == 1) {
								map.put("ITEM_IMAGE", R.drawable.email_unread);
							} else {
								map.put("ITEM_IMAGE", R.drawable.email_unread);
							}
						} else {
							map.put("ITEM_IMAGE", R.drawable.email_unread);
						}

						map.put("CHECK", false);

						// The raw STAT text is still stored, or two spaces when it is absent.
						map.put("STAT", isNullInJsonObject(jsonObject,
								"STAT") ? "  "
								: jsonObject.getString("STAT"));

						map.put("SENDER",
								isNullInJsonObject(jsonObject,
										"SENDER") ? "  "
										: jsonObject.getString("SENDER"));

						// Uses the same compact-to-dashed conversion as the other lists; a
						// ParseException here is not caught by the JSONException handler.
						map.put("SEND_TIME",
								isNullInJsonObject(jsonObject, "SEND_TIME") ? "  "
										: format2.format(format1
												.parse(jsonObject
														.getString("SEND_TIME"))));

						map.put("title",
								isNullInJsonObject(jsonObject,
										"title") ? "  "
										: jsonObject
												.getString("title"));
						map.put("MSG_ID",
								isNullInJsonObject(jsonObject,
										"MSG_ID") ? "  "
										: jsonObject
												.getString("MSG_ID"));

						if (!isNullInJsonObject(jsonObject, "ATTACH")) {
							if (jsonObject.getBoolean("ATTACH")) {
								map.put("ATTACH", R.drawable.attach);
							} else {
								map.put("ATTACH", R.drawable.use_empty);
							}
						} else {
							map.put("ATTACH", R.drawable.use_empty);
						}

						list.add(map);
					}
				} catch (JSONException e) {

					e.printStackTrace();
					// Rethrowing ends the loop, so one bad entry loses every row of the range.
					throw new OAException(OAException.OA_EXECEPTION_DEF[2]);
				}

			}
		}
		return list;
	}
}
