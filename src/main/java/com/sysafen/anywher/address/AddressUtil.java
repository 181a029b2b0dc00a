/*
 * Filters directory rows by a search key against the display field for the given type:
 * CONTACT_PERSON for 2, subName for 1, ORGAN_NAME for 0. Matching is a case-sensitive substring
 * test.
 */
package com.sysafen.anywher.address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressUtil {

    public static List<HashMap<String, Object>> queryAddress(List<HashMap<String, Object>> list, int type, String key) {
        List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();

        for (HashMap<String, Object> map : list) {
            String text = null;

            if (type == 2) {
                if (map != null) {
                    text = map.containsKey("CONTACT_PERSON")?(map.get("CONTACT_PERSON")+""):null;
                }
            } else if (type == 1) {
                if (map != null) {
                    text = map.containsKey("subName")?(map.get("subName")+""):null;
                }
            } else if (type == 0) {
                if (map != null) {
                    text = map.containsKey("ORGAN_NAME")?(map.get("ORGAN_NAME")+""):null;
                }
            }

            // A null or blank key keeps every row, null maps included; otherwise rows with no text
            // are dropped. The blank check trims, but contains uses the key as given.
            if (key != null && key.trim().length() > 0) {
                if (text != null && text.contains(key)) {
                    result.add(map);
                }
            } else {
                result.add(map);
            }
        }

        return result;
    }
 }
