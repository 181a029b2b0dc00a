/*
 * Base class that gives the list parsers a test for whether a JSON field is absent or blank.
 */
package com.sysafen.anywher.poly.list;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {




    protected boolean isNullInJsonObject(JSONObject jsonObj, String key) throws JSONException {
        if (jsonObj == null)
            return true;

        if (jsonObj.has(key) == false) {
            return true;
        }
        // The text "null" in any letter case, or text that is only whitespace, also counts as
        // missing.
        return jsonObj.getString(key) == null || jsonObj.getString(key).trim().equalsIgnoreCase("null") || jsonObj.getString(key).trim().equalsIgnoreCase("");
    }
}
