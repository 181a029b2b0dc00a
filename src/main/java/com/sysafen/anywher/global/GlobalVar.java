/*
 * A lazily created, process-wide singleton wrapping one HashMap. Every read and write goes through
 * synchronized methods on the same instance, so values put on one thread are seen on another.
 */
package com.sysafen.anywher.global;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局变量: the app-wide values shared between screens, kept by name for the life of the process.
 * A name that was never put reads as null (a caller that unboxes it then throws).
 * <p>
 * Names and the types stored under them:
 * <ul>
 * <li>LOGIN_INFO - beans.LoginInfoBean, the logged-in user</li>
 * <li>HD_LOGIN_INFO - docexchange.bean.HdLoginUser, the exchange (Hd) server's user</li>
 * <li>ORG_SELECT_RESULT - android.content.Intent, the last organisation picker result</li>
 * <li>DOCUMENT_NUMBER, EMAIL_NUMBER, PLAN_NUMBER, MEETING_NAMBER, DUBAN_LIST, COLLETION_NUMBER,
 * doc_exchange_number - Integer counts for the home grid (-1 hides an entry where noted)</li>
 * <li>info_report, EDOC_QUERY, ql_module, ducha_module, ybh_module, sd_module, focus_module,
 * doc_exchange, MOBILE_BOOK, MOBILE_PLAN, BU_ZHANG, HD_DOC_EXCHANGE, GR_MODULE, CE_MODULE,
 * LR_MODULE, PROPERTY_MODULE - Boolean module switches</li>
 * <li>NOTICE_LIST - org.json.JSONArray, the notice categories of the home page</li>
 * </ul>
 */
public class GlobalVar {

	/**
	 * Created on the first getInstance call and never cleared afterwards.
	 */
	private static GlobalVar mInstance;

	/**
	 * HashMap accepts null values, so a name explicitly put with null reads the same as a name
	 * never put.
	 */
	private final Map<String, Object> mValues = new HashMap<String, Object>();

	private GlobalVar() {
	}

	public static synchronized GlobalVar getInstance() {
		// The static method is synchronized so that two threads calling it at once cannot each
		// create an instance.
		if (mInstance == null) {
			mInstance = new GlobalVar();
		}
		return mInstance;
	}

	/** Stores the value under the name, replacing any earlier one. */
	public synchronized void put(String name, Object value) {
		mValues.put(name, value);
	}

	/** The value stored under the name, or null. */
	public synchronized Object get(String name) {
		return mValues.get(name);
	}
}
