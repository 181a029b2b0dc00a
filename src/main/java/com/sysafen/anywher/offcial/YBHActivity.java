/*
 * Shows the office server's 云博会 list page (tab.html under /jsp/app/work/ybh) in the shared WebView
 * screen; startActivity opens it from any context.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;

import com.rennonix.common.ServerIConst;

/**
 * 云博会名单: the module's list page of the office server in a WebView.
 */
public class YBHActivity extends WebViewActivity {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, YBHActivity.class));
	}

	@Override
	protected String getPageTitle() {
		return "云博会名单";
	}

	@Override
	protected String getPageUrl() {
		// The base address comes from ServerIConst on every call and the fixed page path is added
		// after it.
		return ServerIConst.getConnectUrl() + "/jsp/app/work/ybh/tab.html";
	}
}
