/*
 * Loads a range of sent mail from the querySentList page and maps each JSON entry to a list row. A
 * false status returns an empty list, and any JSONException stops the call with OAException.
 * Absent fields become a single space, except MSG_ID, which becomes an empty string. Rows also
 * carry PARTY_NAME, and the value read from SEND_TIME is stored under CREATE_TIME.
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

public class ListOutBoxEmail extends Common implements IDataReceiveForList {



	private static SimpleDateFormat format1 = new SimpleDateFormat(
			"yyyyMMdd HH:mm:ss");
	private static SimpleDateFormat format2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public ListOutBoxEmail() {
	}

	@Override
	public List<HashMap<String, Object>> receive(HttpClientService aService,
			int start, int end) throws Exception {

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();


		String url = ServerIConst.getConnectUrl()
				+ "/jsp/dcwork/mobile/live/querySentList.jsp";
		JSONObject emailList = aService
				.getEmailList(url, null, start, end);
		JSONArray jsonArray = null;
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
							// STAT 4 picks the read icon and STAT 0 the unread one; getInt throws
							// JSONException when STAT is not numeric.
							if (jsonObject.getInt("STAT") == 4) {
								map.put("ITEM_IMAGE", R.drawable.email_readed);
							} else if (jsonObject.getInt("STAT") == 0) {
								map.put("ITEM_IMAGE", R.drawable.email_unread);
							} else {
								map.put("ATTACH", R.drawable.use_empty);
							}
						} else {
							map.put("ATTACH", R.drawable.use_empty);
						}

						map.put("CHECK", false);
						map.put("STAT", isNullInJsonObject(jsonObject,
								"STAT") ? " "
								: jsonObject.getString("STAT"));

						map.put("SENDER",
								isNullInJsonObject(jsonObject,
										"SENDER") ? " "
										: jsonObject.getString("SENDER"));

						map.put("PARTY_NAME",
								isNullInJsonObject(jsonObject, "PARTY_NAME") ? " "
										: jsonObject.getString("PARTY_NAME"));
						// The map key is CREATE_TIME, but the source field is SEND_TIME; the
						// absence check also looks at SEND_TIME, so the check and the read agree.
						map.put("CREATE_TIME",
								isNullInJsonObject(jsonObject, "SEND_TIME") ? " "
										: format2.format(format1
												.parse(jsonObject
														.getString("SEND_TIME"))));
						map.put("title",
								isNullInJsonObject(jsonObject,
										"title") ? " " : jsonObject
										.getString("title"));
						// An empty string here, unlike the single space used for the other fields.
						map.put("MSG_ID",
								isNullInJsonObject(jsonObject, "MSG_ID") ? ""
										: jsonObject.getString("MSG_ID"));

						// ATTACH is set here for every entry, replacing anything stored under that
						// key above.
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
					// One failing entry discards the rows already built for this range.
					throw new OAException(OAException.OA_EXECEPTION_DEF[2]);
				}

			}
		}
		return list;
	}
}
