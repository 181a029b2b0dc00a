/*
 * onCreate sets up the head bar from the inherited views and then calls layoutInfo. layoutInfo
 * creates a new web view in the centre container, replaces the cookie store's contents with the
 * session cookie and loads the page. Subclasses override only getPageTitle and getPageUrl, each
 * read once in onCreate. mWebView is shared with onBackPressed, which walks its history.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.views.MyWebView;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;

/**
 * Shows a module's page of the office server inside a WebView that is given the app's HTTP session
 * cookie, the way DuchaWebViewActivity shows the supervision page. This class is the 部长信箱
 * (minister's mailbox) tile; the other module pages (勤廉管理, 云博会名单, 三单联动) extend it and
 * name their own title and page.
 */
public class WebViewActivity extends MainActivity {
	/**
	 * Created in layoutInfo; onBackPressed relies on it being set, which holds once onCreate has
	 * run.
	 */
	private MyWebView mWebView;

	public static void actionStart(Context context) {
		context.startActivity(new Intent(context, WebViewActivity.class));
	}

	/** Title shown in the head bar. */
	protected String getPageTitle() {
		return "部长信箱";
	}

	/** Full address of the page to show. */
	protected String getPageUrl() {
		return ServerIConst.getConnectUrl() + "/jsp/app/work/buzhang/tab.html";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited progress indicator is shown when each page starts and hidden when it
		// finishes.
		mDefaultProgress = new DefaultProgress(this, "努力加载中,请稍后...");

		mLogView.setImageResource(R.drawable.return_log);
		mLogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		aWellcome.setText(getPageTitle());

		layoutInfo(getPageUrl());
	}

	private void layoutInfo(String url) {
		aCenterContainer.setVisibility(View.VISIBLE);
		// Anything the container held before is removed so only this page shows.
		aCenterContainer.removeAllViews();
		mWebView = new MyWebView(this);

		// Only the app's current session id is sent to the page.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// These calls clear every cookie in the app's WebView store, not only this host's.
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		// The instance is fetched before mSessionId is read; its return value is not used.
		HttpClientUtil.getInstance(this, getClass().getSimpleName());
		// setCookie stores the string as a Set-Cookie value for this URL, so mSessionId has to be
		// in name=value form.
		cookieManager.setCookie(url, HttpClientUtil.mSessionId);
		// CookieSyncManager needs createInstance before getInstance; sync pushes the cookie to
		// storage before the page loads.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();

		aCenterContainer.addView(mWebView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// JavaScript and file access are off, so the pages shown here are displayed without
		// running scripts.
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setAllowFileAccess(false);
		// LOAD_NO_CACHE fetches every page from the network, so the data shown is always current.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {

			// Links stay inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation in this view instead of
				// handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// Called for every finished load, including pages reached by following links.
				mDefaultProgress.hidden();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mDefaultProgress.show();
				super.onPageStarted(view, url, favicon);
			}
		});

		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the screen when none is left.
		if (mWebView.canGoBack()) {
			// History is walked page by page; only when there is none left does back close the
			// activity.
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
