/*
 * Shared keys, codes and settings for the app: preference and cookie key names, request page
 * sizes, timeouts, the server's result codes and build-type numbers. Most fields are final. The
 * non-final ones, such as TYPE_ZHENGSHI and DOC_ID, start at 0 unless given a value and can be
 * reassigned at run time.
 */
package com.sysafen.anywher.utils;

public final class Constants {

	public static final String AREA_CODE = "areaCode";
    public static final String DEFALUT_AREA_CODE = "";
	public static final String VERIFICATION_CODE = "YOUR_VERIFICATION_CODE";
	public static final String STORE_FILE_NAME = "publicsource";

    public static final String NEWS_DETIAL_TYPE = "fwpt";  //新闻详情type
	public static final int SEARCH_ROWS_SIZE = 999;
	public static final int DEFAULT_ROWS_SIZE = 15;
	// *******接口的返回码******//
	public static final int CODE_SUCCESS = 200;//成功
	public static final int CODE_ROUTE_ERROR = 404;//请求的资源不存在
	public static final int CODE_PARAMETER_EMPTY = 400;//传入参数错误
	public static final int CODE_SYSTEM_ERROR = 500;//系统错误
	// **************************************************//
	public static String KEY_LOGIN_USER_ID = "key_login_user_id";
	public static final int HTTP_TIMEOUT_SECONDS = 12;
	public static final long TIME_OUT_SC = 30;
	public static String makeUserLogo(String url){
		return "http:"+url;
	}

	public static int TYPE_CESHI = 1;
	public static int TYPE_DONGFANGTONG = 2; // 东方通
	public static int TYPE_NEW_CESHI = 3;
	/**
	 * It has no initializer, so it holds 0 unless set elsewhere.
	 */
	public static int TYPE_ZHENGSHI; // 正式库签名包
	public static String KEY_JESSION_ID = "key_jsessionId";
	public static String KEY_USE_TEST = "key_use_test";
	public static String SSO_TOKEN = "SSO_TOKEN";
	public static String ORIGIN_SSID = "ORIGIN_SSID";
	public static String MST_USERID = "MST_USERID";
	public static String TK_SSID = "TK_SSID";
	public static String TK_TOKEN = "TK_TOKEN";
	public static String KEY_MT_SESSIONID = "key_mt_sessionid";

	public static int DOC_ID ;
	
}
