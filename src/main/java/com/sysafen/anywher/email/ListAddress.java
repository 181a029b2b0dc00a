/*
 * Loads one page of address-book entries from the server and turns each JSON entry into a HashMap
 * whose keys depend on mType. receive sends the user's organ id, mType, start and pageSize through
 * HttpClientService.getAddressList. When the reply's status is true, it copies the fields of each
 * item in result. Fields that isNullInJsonObject flags become empty strings.
 */
package com.sysafen.anywher.email;

import com.sysafen.anywher.utils.WriteLogUtil;

import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.poly.list.Common;
import com.sysafen.anywher.poly.list.IDataReceiveForList;
import com.rennonix.common.ServerIConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAddress extends Common implements IDataReceiveForList {
	private int mType; // 0  内部通迅录 1 公共通迅录 2 客户通讯录

	public ListAddress(int type) {
		super();
		this.mType = type;
	}

	@Override
	public List<HashMap<String, Object>> receive(HttpClientService clientService, int start, int pageSize) throws Exception {
		List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
		UserInfo userInfo = clientService.getUserInfo();
		String url = ServerIConst.getConnectUrl() +"/jsp/dcwork/mobile/hr/queryAddress2.jsp";
		JSONObject object = clientService.getAddressList(url, userInfo.getUserOrganId(), mType, start, pageSize);
		// A false status returns an empty list. A missing status or result key throws
		// JSONException straight out of this method, since only the per-entry reads are inside the
		// try.
		if (object.getBoolean("status")) {
			JSONArray array = object.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				try {
					JSONObject temp = array.getJSONObject(i);
					if (temp != null) {
						String name = "";
						String mobile = "";
						if (mType == 1) {// 公共通讯录
							name = isNullInJsonObject(temp, "subName") ? "" : temp.getString("subName");
							map.put("subName", name);
							mobile = isNullInJsonObject(temp, "mobile") ? "" : temp.getString("mobile");
							map.put("mobile", mobile);

						} else if (mType == 2) {// 客户通讯录
							name = isNullInJsonObject(temp, "CONTACT_PERSON") ? "" : temp.getString("CONTACT_PERSON");
							// Stored as person[company]: values X and Y give "X[Y]", and a missing
							// COP_NAME gives "X[]". COP_NAME is also stored on its own.
							map.put("CONTACT_PERSON", name + "[" + (isNullInJsonObject(temp, "COP_NAME") ? "" : temp.getString("COP_NAME")) + "]");
							mobile = isNullInJsonObject(temp, "CONTACT_PHONE") ? "" : temp.getString("CONTACT_PHONE");
							map.put("CONTACT_PHONE", mobile);
							map.put("COP_NAME",
									isNullInJsonObject(temp, "COP_NAME") ? "" : temp.getString("COP_NAME"));
							// mobile is reused here; CONTACT_PHONE is already in the map, so this
							// overwrites only the local variable.
							mobile = isNullInJsonObject(temp, "mobile") ? "" : temp.getString("mobile");
							map.put("mobile", mobile);
						} else if (mType == 0) {// 内部通讯录

							name = isNullInJsonObject(temp, "ORGAN_NAME") ? "" : temp.getString("ORGAN_NAME");
							// Stored as organ[office phone]: ORGAN_NAME "A" with TEL_OFFICE "100"
							// gives "A[100]".
							map.put("ORGAN_NAME", name + "[" + (isNullInJsonObject(temp, "TEL_OFFICE") ? "" : temp.getString("TEL_OFFICE")) + "]");
							mobile = isNullInJsonObject(temp, "MOBILE_OFFICE") ? "" : temp.getString("MOBILE_OFFICE");
							map.put("MOBILE_OFFICE", mobile);
							mobile = isNullInJsonObject(temp, "TEL_OFFICE") ? "" : temp.getString("TEL_OFFICE");
							map.put("TEL_OFFICE", mobile);
						}

						// Any other mType still adds one empty map per entry.
						datas.add(map);
					}
				} catch (JSONException e) {
					WriteLogUtil.writer(new Date().toLocaleString() + this.getClass().getName() + "    " + e.getMessage());
					// One bad entry aborts the whole page. The rows built so far are dropped, and
					// the OAException carries code oaErr_0003, the server JSON format error.
					throw new OAException(OAException.OA_EXECEPTION_DEF[2]);
				}
			}
		}

		return datas;
	}

}
