/*
 * Builds server URLs from mutable static host, port and system settings, and keeps those settings
 * in a shared-preferences file. resetHttpSetting changes only the in-memory values that the
 * getConnectUrl* builders read. saveServerSetting, getServerSetting and cleanServerSetting handle
 * the stored copy. The builders read the statics at call time, so a reset affects every later URL.
 */
package com.rennonix.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysafen.anywher.datas.ServerInfo;
import com.sysafen.anywher.utils.LogUtil;

public class ServerIConst {
	
	public static String HTTP_HOST = "203.0.113.10";
	
	public static final String HTTP_HOST_SEPARATOR = ":";
	public static String HTTP_PORT = "7001";
	public static  String HTTP_PORT_UPLOAD = "8080";
	public static String HTTP_SYSTEM = "oa";
	public static final String HTTP_HOST_PRE = "http://";
	public static String HTTP_SEPARATOR = "/";
	/**
     * 用于网络打开工具功能
     */
	public static int OPEN_TOOL = 1;
	public static String getConnectUrlWithEx() {
		String URL = HTTP_HOST;
		if (!(URL.startsWith(HTTP_HOST_PRE))) {
			URL = HTTP_HOST_PRE + URL;
		}
		if ((HTTP_PORT != null) && (HTTP_PORT.trim().length() > 0)) {
			URL = URL + HTTP_HOST_SEPARATOR + HTTP_PORT;
		}
		URL = URL + "/ex";

		System.out.println(URL);
		return URL;
	}
	
	public static String getConnectUrlWithBsp() {
		String URL = HTTP_HOST;
		if (!(URL.startsWith(HTTP_HOST_PRE))) {
			URL = HTTP_HOST_PRE + URL;
		}
		if ((HTTP_PORT != null) && (HTTP_PORT.trim().length() > 0)) {
			URL = URL + HTTP_HOST_SEPARATOR + HTTP_PORT;
			
		}
		URL = URL + "/bsp";
		
		
		System.out.println(URL);
		return URL;
	}
	
	public static String getConnectUrl() {
		String URL = HTTP_HOST;
		if (!(URL.startsWith(HTTP_HOST_PRE))) {
			URL = HTTP_HOST_PRE + URL;
		}
		if ((HTTP_PORT != null) && (HTTP_PORT.trim().length() > 0)) {
			URL = URL + HTTP_HOST_SEPARATOR + HTTP_PORT;
		}
		if ((HTTP_SYSTEM != null) && (HTTP_SYSTEM.trim().length() > 0)) {
			URL = URL + HTTP_SEPARATOR + HTTP_SYSTEM;
		}

		System.out.println(URL);
		return URL;
	}
	public static String getConnectUrlUpload() {
		String URL = HTTP_HOST;
		if (!(URL.startsWith(HTTP_HOST_PRE))) {
			URL = HTTP_HOST_PRE + URL;
		}
		URL = URL + HTTP_HOST_SEPARATOR + "7001";

		return URL;
	}
	/**
	 * Sets only the static fields and persists nothing. Null is stored as given, and the builders
	 * then skip a null port or system, but a null host fails in startsWith.
	 */
	public static void resetHttpSetting(String host, String port, String system) {
		HTTP_HOST = host;
		HTTP_PORT = port;
		HTTP_SYSTEM = system;
	}

	public static final String SERVER_PREFERENCES = "server_info";
	public static final String HOST_PREFERENCES = "server_host";
	public static final String PORT_PREFERENCES = "server_port";
	public static final String SYSTEM_PREDERENCES = "server_system";


    /**
     * Writes to the file "server_info2.2", not the file named by SERVER_PREFERENCES. apply commits
     * asynchronously.
     */
    public static void saveServerSetting(Context context, ServerInfo serverInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences("server_info2.2", 0).edit();
        editor.putString(HOST_PREFERENCES, serverInfo.getHost());
        editor.putString(PORT_PREFERENCES, serverInfo.getPort());
        editor.putString(SYSTEM_PREDERENCES, serverInfo.getSystem());
        editor.apply();
    }
 
    /**
     * Each missing key falls back to the static value current at call time. So before any save,
     * the result mirrors HTTP_HOST, HTTP_PORT and HTTP_SYSTEM.
     */
    public static ServerInfo getServerSetting(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("server_info2.2", 0);
        ServerInfo serverInfo = new ServerInfo();
        LogUtil.e("ServerIConst","info "+serverInfo);
        LogUtil.e("ServerIConst","HTTP_HOST "+preferences.getString(HOST_PREFERENCES, HTTP_HOST));
        LogUtil.e("ServerIConst","HTTP_PORT "+preferences.getString(PORT_PREFERENCES, HTTP_HOST));
        
        serverInfo.setHost(preferences.getString(HOST_PREFERENCES, HTTP_HOST));
        serverInfo.setPort(preferences.getString(PORT_PREFERENCES, HTTP_PORT));
        serverInfo.setSystem(preferences.getString(SYSTEM_PREDERENCES, HTTP_SYSTEM));
 
        return serverInfo;
    }
 
    /**
     * Clears the "server_info2.2" file, where saveServerSetting keeps the setting.
     */
    public static void cleanServerSetting(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("server_info2.2", 0).edit();
        editor.clear();
        editor.apply();
    }

	/**
	 * Returns a fixed URL that none of the host, port or system settings affect.
	 */
	public static String getConnectUrlWithHd() {
		String URL = "http://203.0.113.12:7002";
		return URL;
	}
}
