/*
 * Filters a list of mail rows held in memory by read state and by a title keyword, and queryInBox
 * and queryPostInBox apply exactly the same rules. Each row is a HashMap read through its STAT and
 * title keys. The rows kept are the same map objects, not copies.
 */
package com.sysafen.anywher.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmailUtil {
	/**
	 * 本地数据 邮件查询
	 */
	public static List<HashMap<String, Object>> queryInBox(
			List<HashMap<String, Object>> datas, int readStat, String searchKey) {
		List<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
		// A readStat of -1 skips the state test, and a null or blank searchKey skips the title
		// test. Example: readStat 1 with key "报" keeps a row with STAT "1" and title "周报", and
		// drops one with STAT "0" or with no title key.
		for (HashMap<String, Object> map : datas) {
			int stat = 0;
			String title = null;
			// A null row gets stat 0 and no title, so it is kept only when readStat is -1 or 0 and
			// no key is given.
			if (map != null && map.containsKey("STAT")) {
				// A STAT that is no number (the lists keep blanks for a missing one) counts as 0.
				String text = (map.get("STAT") + "").trim();
				// A digit string beyond int range makes parseInt throw. A signed value such as -1
				// fails the pattern and counts as 0.
				stat = text.matches("\\d+") ? Integer.parseInt(text) : 0;
			}

			if (map != null && map.containsKey("title")) {
				title = map.get("title") + "";
			}
			if (readStat != -1) {
				if (readStat == stat) {
					if (searchKey != null && searchKey.trim().length() > 0) {
						// The key is matched untrimmed and case-sensitively. A null title value
						// reads as the text "null".
						if (title != null && title.contains(searchKey)) {
							temp.add(map);
						}
					} else {
						temp.add(map);
					}
				}
			} else {
				if (searchKey != null && searchKey.trim().length() > 0) {
					if (title != null && title.contains(searchKey)) {
						temp.add(map);
					}
				} else {
					temp.add(map);
				}
			}
		}
		return temp;
	}

	/**
	 * 通告
	 */
	public static List<HashMap<String, Object>> queryPostInBox(
			List<HashMap<String, Object>> datas, int readStat, String searchKey) {
		List<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
		// Same filter as queryInBox, with the same edge cases.
		for (HashMap<String, Object> map : datas) {
			int stat = 0;
			String title = null;
			if (map != null && map.containsKey("STAT")) {
				// A STAT that is no number (the lists keep blanks for a missing one) counts as 0.
				String text = (map.get("STAT") + "").trim();
				stat = text.matches("\\d+") ? Integer.parseInt(text) : 0;
			}

			if (map != null && map.containsKey("title")) {
				title = map.get("title") + "";
			}
			if (readStat != -1) {
				if (readStat == stat) {
					if (searchKey != null && searchKey.trim().length() > 0) {
						if (title != null && title.contains(searchKey)) {
							temp.add(map);
						}
					} else {
						temp.add(map);
					}
				}
			} else {
				if (searchKey != null && searchKey.trim().length() > 0) {
					if (title != null && title.contains(searchKey)) {
						temp.add(map);
					}
				} else {
					temp.add(map);
				}
			}
		}
		return temp;
	}

}
