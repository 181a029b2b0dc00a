/*
 * Hub screen for document exchange that opens the send and receive screens and shows a count of
 * received documents. initData opens a loading dialog and sets the server session cookie in the
 * background. Then, only if no login user id is stored, it calls getUnionIdInfo to fetch one and
 * save it; otherwise it closes the dialog at once. Each onResume asks the server for unsigned
 * received documents and writes their number to the badge and to GlobalVar.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.beans.DocRecBean;
import com.sysafen.anywher.beans.UnionSendUid;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.ValidateUtil;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;

public class DocumentExchangeActivity extends NewBaseActivity {

    /**
     * Opened in initData and cancelled by whichever task ends the start-up chain: the cookie task
     * when a user id is already stored, otherwise getUnionIdInfo.
     */
    private AlertDialog mLoadingDialog;

    public static Intent getIntent(Context pContext) {
        return new Intent(pContext, DocumentExchangeActivity.class);
    }

    /**
     * Badge text showing the number of received documents.
     */
    TextView tv_flow_recevieve;

    /**
     * Click handlers wired by the generated view binding; each opens the matching screen from the
     * clicked view's context.
     */
    public void clickPost(View view) {
        view.getContext().startActivity(DocumentPostActivity.getIntent(view.getContext()));
    }

    public void clickReceive(View view) {
        view.getContext().startActivity(DocumentReceiveActivity.getIntent(view.getContext()));
    }

    /**
     * Only finishes this screen.
     */
    public void clickLogout(View view) {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtil.e("aaaa", "in DocumentExchangeActivity");
        tv_flow_recevieve = (TextView) findViewById(R.id.tv_flow_receive);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_exchange;
    }

    @Override
    protected void initData() {
        mLoadingDialog = DialogUtil.showLoadingDialog(this, null);
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {

                // 设置cookies
                HttpClientUtil.getInstance(DocumentExchangeActivity.this, "DocumentExchangeActivity").syncConnectSetCookie(ServerIConst
                        .getConnectUrl() + "/jsp/gcloud_spV2.jsp");
                return true;
            }

            @Override
            protected void onSafePostExecute(Boolean result) {
                // An empty stored login user id triggers the user info fetch, which then closes
                // the dialog itself.
                if (ValidateUtil.isEmpty((String) SharedPreferencesUtils.getParam(Constants.KEY_LOGIN_USER_ID, ""))) {
                    getUnionIdInfo();
                } else {
                    mLoadingDialog.cancel();
                }

            }
        }.execute();

    }

    // 获取登陆者信息
    private void getUnionIdInfo() {

        // 获取登陆者信息
        new SafeAsyncTask<Void, Void, UnionSendUid>(DocumentExchangeActivity.this) {
            @Override
            protected UnionSendUid doInBackground(Void... params) {
                HttpClientService httpClientService = new HttpClientService(DocumentExchangeActivity.this, "DocumentExchangeActivity");
                return httpClientService.postDocPostGetSaveId();
            }

            @Override
            protected void onSafePostExecute(UnionSendUid unionSendUid) {
                // 获取登陆者信息
                mLoadingDialog.cancel();
                // The id is saved only for a non-empty result; the log line prints whatever is
                // stored, or "" if nothing is.
                if (ValidateUtil.isNotEmpty(unionSendUid)) {
                    SharedPreferencesUtils.setParam(Constants.KEY_LOGIN_USER_ID, unionSendUid.loginUserCopOrganId);
                }

                LogUtil.d(DocumentExchangeActivity.class.getSimpleName(), ((String) SharedPreferencesUtils.getParam(Constants.KEY_LOGIN_USER_ID, "")));
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        setIconFlowNum();
    }

    // 流程收文的数目
    private void setIconFlowNum() {


        new SafeAsyncTask<Void, Void, DocApiBase<DocRecBean>>(this) {
            // Type value sent with the query, along with an empty final argument.
            int mType = 0;

            @Override
            protected void onSafePostExecute(DocApiBase<DocRecBean> result) {
                // The badge shows the row count, and the same count goes under
                // "doc_exchange_number". A null result or empty rows blanks the badge instead of
                // showing 0.
                if (ValidateUtil.isNotEmpty(result) && ValidateUtil.isNotEmpty(result.rows)) {
                    int number = result.rows.size();
                    LogUtil.d("DocumentExchangeActivity", "rows.size" + result.rows.size());
                    GlobalVar.getInstance().put("doc_exchange_number", number);
                    tv_flow_recevieve.setText(number + "");
                } else {
                    tv_flow_recevieve.setText("");
                }

            }

            @Override
            protected DocApiBase<DocRecBean> doInBackground(Void... arg0) {
                HttpClientService client = new HttpClientService(DocumentExchangeActivity.this, getClass().getName());

                DocApiBase<DocRecBean> docApiBase = client.getAllDocRecNotSign(ServerIConst.getConnectUrlWithEx() + "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignQueryCmd/query", mType, "");

                return docApiBase;
            }
        }.execute();


    }

}
