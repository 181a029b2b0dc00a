/*
 * Shows one notice in a WebView and opens its attachments in an external office app. onCreate
 * reads the noticeId extra, and layoutInfo builds the page URL from it. Before loading, layoutInfo
 * copies the HttpClientUtil session into the WebView cookie store. Links containing
 * "/oa/UploadServlet" are intercepted. Once storage permission is granted, a background task runs
 * downAttach. On success, downAttach posts through mHandler to close mLoadingDialog and call
 * openUrlByWPS. openUrlByWPS starts the viewer, or offers to download an installer through
 * DownClickListener.
 */
package com.sysafen.anywher.infopub;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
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
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.BulidingOpinion;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.utils.ActivityStackUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.UriUtil;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.views.MyWebView;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.io.File;
import java.util.List;

/**
 * 通知详情页面
 */
public class NoticeJiShiDetailsActivity extends MainActivity {
    /**
     * Used as the log tag and as the key passed to HttpClientUtil.getInstance.
     */
    private static final String tag = "NoticeJiShiDetailsActivity";

    private String mNoticeId;
    private MyWebView mWebView;
    private ImageView returnView;

    private DefaultProgress mDefaultProgress;
    private String filepath;
    private String NOTICE_PATH = null;
    /**
     * One downloader per activity, used by downAttach from the background task's thread.
     */
    HttpDownloadFile downloadUtil = new HttpDownloadFile();

    /**
     * Built with the no-argument constructor, so it binds to the main looper that constructs the
     * activity; download callbacks post here to reach the UI thread.
     */
    private Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;
    /**
     * Reassigned on every intercepted attachment link and cancelled both in the task's
     * post-execute and in downloadSuccess, so only the latest dialog is tracked.
     */
    private AlertDialog mLoadingDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Derived from the cache root inherited from MainActivity.
        NOTICE_PATH = userSetCachePath + "notice/";
        ActivityStackUtil.getInstance().add(this);
        mDefaultProgress = new DefaultProgress(this, "正在加载中...");

        returnView = (ImageView) findViewById(R.id.log_image);
        returnView.setImageResource(R.drawable.return_log);

        // If the extras lack "noticeId", mNoticeId stays null and layoutInfo finishes the
        // activity.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("noticeId")) {
            mNoticeId = bundle.getString("noticeId");
        }

        returnView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        aWellcome.setText("通知内容");
        layoutInfo();
    }

    private void layoutInfo() {
        // 0 is View.VISIBLE; the container is cleared so only the WebView added below is shown.
        aCenterContainer.setVisibility(0);
        aCenterContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        // A null, empty or whitespace-only id shows a toast and closes the page instead of loading
        // a URL.
        if(mNoticeId == null || mNoticeId.equals("") || mNoticeId.trim().length() <= 0) {
            ToastUt.showShort("未找到通知信息");
            finish();
        } else {
            // For id "42" the page is the connect URL followed by
            // "/jsp/app/work/commoncall/commcall.html?id=42".
            String param = "/jsp/app/work/commoncall/commcall.html?id=" + mNoticeId;
            String mNoticeUrl = ServerIConst.getConnectUrl() + param;
            mWebView = new MyWebView(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Existing cookies are cleared before the session is set; reversing the order would
            // wipe the session just written.
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            HttpClientUtil mHttpClientUtil = HttpClientUtil.getInstance(this, tag);
            // 将 mSessionId 设置到 webkit 的 cookie 中
            String sessionId = HttpClientUtil.mSessionId;
            // The session string is stored as-is for the page URL, so it must already be in cookie
            // "name=value" form for the server to see it.
            cookieManager.setCookie(mNoticeUrl, sessionId);
            // CookieSyncManager.getInstance throws unless createInstance has been called first.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            aCenterContainer.addView(mWebView, lp);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes every open fetch the notice fresh from the server.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.setWebViewClient(new WebViewClient()  {
                @Override
                public void onPageFinished(WebView paramAnonymousWebView, String param) {
                    // Attachment URLs are skipped here because onPageStarted shows a different
                    // dialog for them instead of mDefaultProgress.
                    if(param.contains("/oa/UploadServlet") == false) {
                        super.onPageFinished(paramAnonymousWebView, param);
                        mDefaultProgress.hidden();
                    }
                }

                @Override
                public void onPageStarted(WebView param0WebView, String paramAnonymousString, Bitmap param2Bitmap) {
                    System.out.println(paramAnonymousString);
                    // Attachment loads get the horizontal dialog from processThread; normal pages
                    // get the default spinner.
                    if(paramAnonymousString.contains("/oa/UploadServlet")) {
                        processThread("正在加载中...");
                    } else {
                        mDefaultProgress.show();
                        super.onPageStarted(param0WebView, paramAnonymousString, param2Bitmap);
                    }
                }

                // 判断是否响应loadUrl
                @Override
                public boolean shouldOverrideUrlLoading(final WebView param0WebView, final String param) {
                    // Returning true stops the WebView from navigating, so the attachment is
                    // downloaded natively instead of being rendered.
                    if (param.contains("/oa/UploadServlet")) {
                        mLoadingDialog = DialogUtil.showLoadingDialog(NoticeJiShiDetailsActivity.this, null);
                        mLoadingDialog.show();
                        LogUtil.d(tag, "param1String " + param);
                            //请求读写内存卡权限
                            requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                                @Override
                                public void onGranted() {
                                    new SafeAsyncTask<Void, Void, ApiResponseBase<List<BulidingOpinion>>>(NoticeJiShiDetailsActivity.this) {
                                        @Override
                                        protected void onSafePostExecute(ApiResponseBase<List<BulidingOpinion>> bulidingOpinionApiResponseBase) {
                                            // Runs after every download attempt, because
                                            // doInBackground catches OAException and returns null;
                                            // the loading dialog therefore closes on failure too.
                                            mLoadingDialog.cancel();
                                        }

                                        @Override
                                        protected ApiResponseBase<List<BulidingOpinion>> doInBackground(Void... voids) {
                                            try {
                                                downAttach(param);
                                            } catch (OAException e) {
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }
                                    }.execute();
                                }

                                @Override
                                public void onDenied() {
                                    ToastUt.showShort("申请权限被拒绝！");
                                }
                            });

                        return true;
                    }
                    // Any other link is loaded explicitly into the same WebView, keeping
                    // navigation inside this page.
                    param0WebView.loadUrl(param);
                    return true;
                }
            });
            mWebView.loadUrl(mNoticeUrl);
        }
    }

    /**
     * Downloads the attachment URL into FileUtil's notice work path. On any exception it deletes
     * whatever exists at that path and rethrows as an OAException with user-facing messages.
     */
    private void downAttach(String param) throws OAException {
        String noticeWorkPath = FileUtil.getNoticeWorkPath(this);
        File file = new File(noticeWorkPath);
        try {
            downloadUtil.downloadAttach(this, param, noticeWorkPath,
                    new HttpDownloadFile.NewDownloadFileListener() {

                        @Override
                        public void update(int paramInt) {
                            LogUtil.d("downAttach", "update" + paramInt);
                        }

                        @Override
                        public void downloadSuccess(final File paramFile) {
                            // Posting through mHandler runs the dialog and activity calls on the
                            // main thread, whatever thread the listener is invoked on.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    mLoadingDialog.cancel();
                                    // Opens the downloaded file in "ReadOnly" mode with "WORD" as
                                    // the third-party package value.
                                    openUrlByWPS(paramFile
                                                    .getAbsolutePath(), true,
                                            "ReadOnly", "WORD");

                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (file.exists())
                file.delete();

            throw new OAException("操作失败", "下载附件失败");
        }
    }

    /**
     * Launches the package in packageName when it is installed; otherwise shows a dialog that
     * offers to download an installer.
     */
    public void openUrlByWPS(String fileUrl, boolean editMode,
                             String OpenMode, String ThirdPackage) {
        String packageName = "cn.wps.moffice_eng";
        if (Util.isPkgInstalled(this, packageName)) {
            LoginDao loginDao = new LoginDao(getApplicationContext());
            LoginInfoBean loginBean = loginDao.getLoginInfo();
            // The DAO is closed right after reading the login, so only loginBean is used below.
            loginDao.close();
            Intent intent = new Intent();

            Bundle mBundle = new Bundle();
            mBundle.putString("OpenMode", OpenMode);
            mBundle.putString("SavePath", fileUrl);
            mBundle.putBoolean("SendSaveBroad", true);
            mBundle.putBoolean("SendCloseBroad", true);
            mBundle.putString("ThirdPackage", ThirdPackage);
            mBundle.putBoolean("ClearBuffer", true);
            mBundle.putBoolean("ClearTrace", true);
            // The stored login's display name is passed as the document's user name.
            mBundle.putString("UserName", loginBean.getmUserInfo()
                    .getUserShowName());
            mBundle.putBoolean("EnterReviseMode", true);

            // The grant flags let the target app read and write the file behind a content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(packageName,
                    "cn.wps.moffice.documentmanager.PreStartActivity2");
            File fileTmp = new File(fileUrl);
            Uri uri = Uri.fromFile(fileTmp);
            // On API 23 and above the file URI is replaced by UriUtil.getUri, except when
            // Build.BRAND equals the literal shown; below 23 a plain file URI is sent.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if("ErenEben".equals(Build.BRAND)){
                    uri= Uri.fromFile(fileTmp);
                }else {
                    uri= UriUtil.getUri(this, fileTmp);
                }
            }
            intent.setData(uri);
            intent.putExtras(mBundle);
            startActivity(intent);
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses("cn.wps.moffice_eng");
        } else {
            // Both buttons share one listener, which acts only on BUTTON_POSITIVE.
            DownClickListener listener = new DownClickListener();
            android.app.AlertDialog builder = new android.app.AlertDialog.Builder(this)
                    .create();
            builder.setTitle("系统提示");
            builder.setMessage("正文修订功能需要下载并安装该软件");
            builder.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
            // setButton2 is the legacy API for the negative button.
            builder.setButton2("取消", listener);
            builder.show();
        }
    }

    public void openUrlByyozhong(String fileUrl, String noticeId,
                                 int enterReviseMode) {
    }

    /**
     * Each call creates a new dialog and overwrites mProgressDialog. The dialog is determinate and
     * horizontal, and can be closed with Back but not by touching outside it.
     */
    private void processThread(String message) {
        mProgressDialog = new ProgressDialog(this);
        // 设置进度条的形式为水平进度条
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置标题
        mProgressDialog.setTitle("提示信息");
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(false);
        // 设置进度条是否可以按退回键取消
        mProgressDialog.setCancelable(true);
        // 点击进度条外部是否可以取消
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * 点击确定时下载办公软件安装包
     */
    public class DownClickListener implements DialogInterface.OnClickListener {
        /**
         * The server path of the installer depends on Util.docOpenType. ACTION_VIEW hands the URL
         * to whatever app handles it, such as a browser.
         */
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Uri uri;
                // true selects yozo_offic.apk and false selects wps_offic.apk, both under the same
                // plugin path.
                if (Util.docOpenType()) {
                    uri = Uri
                            .parse(ServerIConst
                                    .getConnectUrl()
                                    + "/jsp/dcwork/plugin/yozo_offic.apk");
                } else {
                    uri = Uri
                            .parse(ServerIConst
                                    .getConnectUrl()
                                    + "/jsp/dcwork/plugin/wps_offic.apk");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    };



}
