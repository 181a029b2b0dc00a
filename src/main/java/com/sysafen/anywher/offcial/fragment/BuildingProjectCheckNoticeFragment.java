/*
 * Shows an acceptance-letter web page for one project record and offers a button to download its
 * attachments. The fragment arguments carry the record id, an activity type and whether the record
 * is a building project (mIsBuild). loadData builds the page URL from those values and loads it.
 * initData may remap mType for non-building records, asks the server whether attachments exist,
 * and wires the download button to open the attachment list.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.Attachment;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.CookieUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.views.DownloadListDialog;
import com.rennonix.common.ServerIConst;

import java.util.List;

public class BuildingProjectCheckNoticeFragment extends NewBaseFragment {
    private int activity_type;
    private String mId;
    WebView mWebView;
    private int mType;
    private boolean mIsBuild;
    Button mDownloadBtn;
    /**
     * This is the base page address; loadData adds the query string to a copy, so this field
     * itself is never changed.
     */
    public String mUrl = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/letterOfAcceptance.jsp";


    public static BuildingProjectCheckNoticeFragment newInstance(String id, int activity_type, boolean isBuild) {
        BuildingProjectCheckNoticeFragment f = new BuildingProjectCheckNoticeFragment();
        Bundle b = new Bundle();
        b.putString("id_key", id);
        b.putInt("activity_key", activity_type);
        b.putBoolean("is_build", isBuild);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initViews(View view) {
        // The arguments are read here, not in initData, because loadData below already needs
        // mType, mId and mIsBuild.
        mType =getArguments().getInt("activity_key");
        mId= getArguments().getString("id_key");
        mIsBuild = getArguments().getBoolean("is_build");
        loadData();

    }

    private void loadData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new webViewClient());
        // A zoom of 100 keeps the page at its designed text size instead of scaling with the
        // system font setting.
        mWebView.getSettings().setTextZoom(100);
          // The system type is appended with '?' to a copy, so mUrl keeps no query when this runs again.
          String baseUrl;
          if(mIsBuild){
              baseUrl = mUrl + "?systemType=ce";
          }else{
              baseUrl = mUrl + "?systemType=gr";
          }

        // For example, with mIsBuild true, mType 2 and mId "A1", the URL ends in
        // "?systemType=ce&type=2&id=A1".
        String url = baseUrl + "&type=" + mType + "&id=" + mId;

        LogUtil.d("BuildingProjectCheckNoticeFragment", "url " + url);
        LogUtil.d("BuildingProjectCheckNoticeFragment", "mIsBuild " + mIsBuild);

        // Removes these three named JavaScript interfaces from the WebView, since JavaScript is
        // enabled above.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        // Cookies are synced for this URL before loadUrl, so the first request already carries the
        // session.
        CookieUtil.synCookies(getActivity(), url, true);
        mWebView.loadUrl(url);
    }

    private void loadAttachment() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<Attachment>>>(getActivity()) {

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<Attachment>> apiBase) {
                // The button is visible only when the server returns a non-empty attachment list;
                // an empty or missing response hides it.
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data)) {
                    mDownloadBtn.setVisibility(View.VISIBLE);
                } else {
                    mDownloadBtn.setVisibility(View.GONE);
                }
            }

            @Override
            protected ApiResponseBase<List<Attachment>> doInBackground(Void... voids) {
                HttpClientService client = new HttpClientService(getActivity(), getClass().getName());
                // Building records and other records use different attachment endpoints, both
                // keyed by the current mType and mId.
                if(mIsBuild){
                    return client.getAccessorys(mType, mId);
                }else{
                    return client.getGPAccessorys(mType, mId);
                }

            }
        }.execute();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center_recheck_notice;
    }

    @Override
    protected void initData() {
        // Only non-building records are remapped. For example, 1 or 2 become 3, 4 or 5 become 2,
        // and 6, 7 or 8 become 4. Any other value becomes -1.
        if (!mIsBuild) {
            switch (mType) {
                case 1:
                case 2:
                    mType = 3;
                    break;
                case 4:
                case 5:
                    mType = 2;
                    break;
                case 6:
                    mType = 4;
                    break;
                case 7:
                case 8:
                    mType = 4;
                    break;
                default:
                    mType = -1;
            }
        }

        loadAttachment();
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("BuildingProjectCheckNoticeFragment", "onClick " + mType);
                // mType is read at click time, so the download list receives the remapped value.
                v.getContext().startActivity(DownloadListDialog.getIntent(v.getContext(), mId, mType, mIsBuild));
            }
        });

    }

    class webViewClient extends WebViewClient {

        /**
         * Loading the URL in the same view and returning true keeps link navigation inside this
         * WebView instead of handing it to a browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
