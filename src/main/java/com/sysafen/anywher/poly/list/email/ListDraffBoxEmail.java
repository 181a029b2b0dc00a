/*
 * Fetches a range of mail entries from the server's queryOutBoxList page and turns each JSON entry
 * into a map of display values for a list row. receive asks HttpClientService.getEmailList for the
 * range, stops with OAException when the reply's status is false, and then walks the result array.
 * Absent or blank fields become two spaces and the timestamp is reformatted. Every row gets a
 * fixed unread icon, an unchecked CHECK flag and an attachment drawable. An entry that raises
 * JSONException is printed and left out, while the rest of the range still loads.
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

public class ListDraffBoxEmail extends Common implements IDataReceiveForList {


    /**
     * Parses the server's compact timestamp, in which year, month and day run together; format2
     * then writes the parsed value back out with dashes between the date parts.
     */
    private static SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    private static SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public ListDraffBoxEmail() {
    }

    @Override
    public List<HashMap<String, Object>> receive(HttpClientService aService, int start, int end)
            throws Exception {

        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        JSONObject emailList = aService.getEmailList(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/live/queryOutBoxList.jsp", null, start, end);

        // getBoolean throws JSONException when status is absent, and that exception also leaves
        // receive.
        if (!emailList.getBoolean("status")) {
            throw new OAException(new String[]{"操作失败", "获取列表失败"});
        }
        JSONArray jsonArray = emailList.getJSONArray("result");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();

                // Only JSONException is caught for each entry; a ParseException from a malformed
                // CREATE_TIME leaves receive, and the whole range is lost.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        map.put("ITEM_IMAGE", R.drawable.email_unread);

                        map.put("STAT", isNullInJsonObject(jsonObject,
                                "STAT") ? "  "
                                : jsonObject.getString("STAT"));

                        map.put("SENDER", isNullInJsonObject(
                                jsonObject, "SENDER") ? "  " : jsonObject
                                .getString("SENDER"));

                        map.put("CREATE_TIME", isNullInJsonObject(jsonObject,
                                "CREATE_TIME") ? "  " : format2
                                .format(format1.parse(jsonObject
                                        .getString("CREATE_TIME"))));
                        map.put("title",
                                isNullInJsonObject(jsonObject,
                                        "title") ? "  " : jsonObject
                                        .getString("title"));
                        map.put("MSG_ID",
                                isNullInJsonObject(jsonObject,
                                        "MSG_ID") ? "  " : jsonObject
                                        .getString("MSG_ID"));

                        map.put("CHECK", false);
                        // If getBoolean can't read the value as a boolean, it throws JSONException
                        // and the entry is dropped.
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
                }
            }
        }
        return list;

    }

}
