/*
 * Copies the HTTP client's stored session cookies into the WebView cookie store for one URL. All
 * existing WebView cookies are removed first. Then, if HttpClientUtil.mSessionId contains the
 * marker chosen by isUserId, each semicolon-separated "name=value" part of it is set on the URL,
 * and a final sync flushes the store.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.rennonix.httpclient.request.HttpClientUtil;

public class CookieUtil {
	public static void synCookies(Context context, String url,boolean isUserId) {

		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();//若之前登陆过则先清除。

			if (isUserId) {//需要cookie中含有userId时才同步
				// If the marker is absent nothing is set, so the store stays empty after the clear
				// above.
				if (HttpClientUtil.mSessionId.contains("userId")) {
					String[] ss = HttpClientUtil.mSessionId.split(";");
					for (String s :
							ss) {
						// Only the cookie name, the part before "=", is logged.
						LogUtil.d("CookieUtil","s  "+s.split("=")[0].trim());
						cookieManager.setCookie(url, s.trim());
					}
				}
			} else {
				if (HttpClientUtil.mSessionId.contains("ASP.NET_SessionId")) {
					String[] ss = HttpClientUtil.mSessionId.split(";");
					for (String s :
							ss) {
						LogUtil.d("CookieUtil","s  "+s.split("=")[0].trim());
						cookieManager.setCookie(url, s.trim());
					}
				}
			}
			CookieSyncManager.getInstance().sync();

	}
}
