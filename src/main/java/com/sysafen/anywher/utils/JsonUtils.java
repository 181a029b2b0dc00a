/*
 * Reads values from org.json objects for the home grid: isBlank decides whether a key holds usable
 * text, and parseKeshi uses it to build one grid-entry map with MainActivity's item keys.
 */
package com.sysafen.anywher.utils;

import com.sysafen.anywher.MainActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSON 工具类
 */
public class JsonUtils {

    /**
     * True when the object has no value under the key: the key is absent, JSON null, or its text
     * is empty or only blanks.
     */
    public static boolean isBlank(JSONObject obj, String key) {
        // The checks stop at the first true one, so a null obj or key never reaches has.
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return true;
        }
        // optString turns numbers and booleans into text, so 0 or false count as values.
        return obj.optString(key).trim().length() == 0;
    }

    /**
     * 解析科室通知: builds the home-grid entry of one notice category ("commoncall_name",
     * "commoncall_count") from the portal reply. It takes the image of the reference entry (the
     * last entry added before the notices), the category name as its text ("通知列表" when the
     * name is absent) and the count as its badge (none when zero or absent).
     */
    public static HashMap<String, Object> parseKeshi(JSONObject notice, HashMap<String, Object> reference) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // reference must not be null; the entry shows the same image object.
        map.put(MainActivity.aGridViewItemImage, reference.get(MainActivity.aGridViewItemImage));
        map.put(MainActivity.aGridViewItemText, isBlank(notice, "commoncall_name") ? "通知列表" : notice.optString("commoncall_name"));
        // optInt also reads numeric text such as "3"; a missing or non-numeric value gives 0.
        int count = notice.optInt("commoncall_count", 0);
        // Zero becomes an empty string so no badge shows; other counts stay Integer, so 5 stays 5.
        map.put(MainActivity.aGridViewItemNumber, count == 0 ? "" : count);
        return map;
    }
}
