/*
 * Reuses WebViewActivity's cookie setup and page loading, overriding only the title and the page
 * address.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;

import com.rennonix.common.ServerIConst;

/**
 * 勤廉管理: the module's page of the office server in a WebView.
 */
public class QinLianWebViewActivity extends WebViewActivity {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, QinLianWebViewActivity.class));
	}

	@Override
	protected String getPageTitle() {
		return "勤廉管理";
	}

	@Override
	protected String getPageUrl() {
		// The address is the connect URL plus a fixed path, with no parameters added.
		return ServerIConst.getConnectUrl() + "/jsp/app/work/qinlian/tab.html";
	}
}
