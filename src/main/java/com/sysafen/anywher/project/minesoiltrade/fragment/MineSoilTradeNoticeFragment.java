/*
 * Shows a letter-of-acceptance web page for one notice inside a WebView. initViews reads the
 * notice id and activity type from the arguments. loadData then builds the page URL from them,
 * syncs cookies for that URL and loads it. The nested client keeps followed links in the same
 * WebView.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.utils.CookieUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.rennonix.common.ServerIConst;

public class MineSoilTradeNoticeFragment extends NewBaseFragment {

    WebView mWebView;
    Button mDownloadBtn;
    private int mType;
    private String mId;


    /**
     * The page path is appended to the server address from ServerIConst when the fragment object
     * is created.
     */
    public String mUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/letterOfAcceptance.jsp";

    public static MineSoilTradeNoticeFragment newInstance(String noticeId, int activityType) {
        MineSoilTradeNoticeFragment fragment = new MineSoilTradeNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_key", noticeId);
        bundle.putInt("key_activity_type", activityType);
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
        loadData();
    }

    private void loadData() {
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.setWebViewClient(new webViewClient());
        mWebView.getSettings().setTextZoom(100);
        String baseUrl;
        // Type 2 picks systemType=pr and any other type picks gt; for type 2 and id abc, the URL
        // ends letterOfAcceptance.jsp?systemType=pr&type=2&id=abc.
        if (mType == 2) {
            baseUrl = mUrl + "?systemType=pr";
        } else {
            baseUrl = mUrl + "?systemType=gt";
        }
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        String url = baseUrl + "&type=" + mType + "&id=" + mId ;
        LogUtil.d("MineSoilTradeNoticeFragment","url "+url);
        // Cookies are synced before loadUrl so the first request already carries them.
        CookieUtil.synCookies(getActivity(), url, false);
        mWebView.loadUrl(url);
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }
}
