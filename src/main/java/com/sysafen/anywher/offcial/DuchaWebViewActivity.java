/*
 * Shows the server's supervision items page in a `WebView` that fills the center container. Before
 * loading, it clears the `WebView` cookie store and sets the HTTP client's session value as the
 * cookie for the page URL, so the page loads under the app's session. Each navigation shows the
 * shared progress view on start and hides it on finish, recording every finished URL once. Back
 * steps through `WebView` history before leaving the screen.
 */
package com.sysafen.anywher.offcial;

import android.app.ProgressDialog;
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
import android.widget.ImageView;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.views.MyWebView;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

public class DuchaWebViewActivity extends MainActivity{
	private MyWebView mWebView;
	/**
	 * Each distinct URL whose page finished loading, in first-load order; duplicates are skipped.
	 */
	private List<String> history = new ArrayList<String>();
	private ProgressDialog mProgressDialog;
	private ImageView returnView;
	private DefaultProgress mDefaultProgress;
	/**
	 * 跳转到该页
	 * @param context
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, DuchaWebViewActivity.class);
		context.startActivity(intent);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before `layoutInfo` because the `WebViewClient` callbacks show and hide it.
        mDefaultProgress=new DefaultProgress(this,"努力加载中,请稍后...");

		// 获取头部
		returnView = (ImageView) findViewById(R.id.log_image);
		returnView.setImageResource(R.drawable.return_log);
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置标题
		aWellcome.setText("督查事项");

		layoutInfo();
    }
    
	/**
	 * Each call replaces `mProgressDialog` with a new cancelable horizontal dialog that runs from
	 * 0 to 100 and cannot be dismissed by touching outside.
	 */
	private void processThread(String message) {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示信息");
		mProgressDialog.setMessage(message);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}
    
    /**
     * 加载督查事项页面
     * */
    private void layoutInfo(){
    	aCenterContainer.setVisibility(View.VISIBLE);
    	aCenterContainer.removeAllViews();
    	final String url=ServerIConst.getConnectUrl()+"/jsp/app/work/ducha/tab.html";
    	mWebView = new MyWebView(this);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		// Clearing all cookies first means only the session set below is sent, not cookies left
		// from an earlier login.
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();

		HttpClientUtil.getInstance(this,"DuchaWebViewActivity");
		String mSessionId = HttpClientUtil.mSessionId;
		// `setCookie` takes a "name=value" string, so `mSessionId` must already be in that form.
		cookieManager.setCookie(url, mSessionId);	
		// Syncing pushes the new cookie to the `WebView` store before the first load.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		ViewGroup.LayoutParams mWebViewLP = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		aCenterContainer.addView(mWebView, mWebViewLP);
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setAllowFileAccess(false);
		// `LOAD_NO_CACHE` makes every page come from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {

			// Returning true after loading the link here keeps navigation inside this `WebView`
			// instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				mDefaultProgress.hidden();
				if (!history.contains(url))
					history.add(url);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Fires for each navigation, so the progress view reappears on every link
				// followed.
				mDefaultProgress.show();
				super.onPageStarted(view, url, favicon);
			}

		});
		
		mWebView.loadUrl(url);
    }
    
    

	@Override
	public void onBackPressed() {
		// Back first walks the `WebView` history; only at the first page does it close the screen.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
}
