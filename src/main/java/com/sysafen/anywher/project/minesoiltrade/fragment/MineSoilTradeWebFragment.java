/*
 * Renders a notice's HTML content, taken from the NoticeDetail argument's expand.data.content, in
 * a WebView. initViews reads the arguments and calls loadData. loadData enables JavaScript, fixes
 * text zoom at 100 percent, removes three named JavaScript interfaces, and loads the string
 * directly rather than fetching a URL.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.project.entity.NoticeDetail;

public class MineSoilTradeWebFragment extends NewBaseFragment {

    public static final String KEY_DATA = "key_data";
    WebView mWebView;
    Button mDownloadBtn;
    private int mType;
    private String mId;
    private NoticeDetail mNoticeDetail;
    private String mHtmlData;

    public static MineSoilTradeWebFragment newInstance(String noticeId, int activityType,NoticeDetail noticeDetail) {
        MineSoilTradeWebFragment fragment = new MineSoilTradeWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_key", noticeId);
        bundle.putInt("key_activity_type", activityType);
        bundle.putSerializable(KEY_DATA,noticeDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center_recheck_notice;
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initViews(View view) {
        mType = getArguments().getInt("key_activity_type");
        mId = getArguments().getString("id_key");
        mNoticeDetail = (NoticeDetail) getArguments().getSerializable(KEY_DATA);
        loadData();
    }

    private void loadData() {
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.setWebViewClient(new webViewClient());
        mWebView.getSettings().setTextZoom(100);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // Needs a detail with expand and data present; with a null base URL the WebView falls back
        // to about:blank, so relative links in the content resolve against no site.
        mHtmlData = mNoticeDetail.expand.data.content;
        mWebView.loadDataWithBaseURL(null,mHtmlData,"text/html","utf-8",null);
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links tapped in the content open in this same WebView.
            view.loadUrl(url);
            return true;
        }

    }
}
