/*
 * Shows an HTML string, passed in at creation, in a WebView that initViews looks up itself.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;

public class NoticeDetailFragment extends NewBaseFragment {
    WebView mWebView;
    public static final String KEY_CONTENT = "KEY_CONTENT";
    String mContent;

    public static NoticeDetailFragment newInstance(String content) {
        NoticeDetailFragment fragment = new NoticeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        mContent = getArguments().getString(KEY_CONTENT);
        mWebView = (WebView) view.findViewById(R.id.webview);
        // With about:blank as the base, the string has no server origin, so relative links inside
        // it do not point at any site.
        mWebView.loadDataWithBaseURL("about:blank", mContent, "text/html", "utf-8", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice_detail;
    }

    @Override
    protected void initData() {

    }
}
