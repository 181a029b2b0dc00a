/*
 * Collects a reason for refusing to sign one document and sends it along with the document id and
 * the sending organ, both taken from the intent. sure() refuses an empty reason with a toast.
 * Otherwise postRejectSign calls the server on a background task. If that succeeds, it posts a
 * SignEvent so that listeners can refresh, then closes. If it fails, it shows a toast and keeps
 * the entered text.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.event.SignEvent;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;

import org.greenrobot.eventbus.EventBus;

public class HdRefuseReasonActivity extends NewBaseActivity {
    public static final String KEY_ID = "key_id";
    public static final String KEY_SEND_ORGAN="SEND_ORGAN";
    private String mId;
    private String mSendOrgan;
    /**
     * Package-private so that the binding class can assign it, and filled in by that binding
     * rather than here.
     */
    EditText mEtReason;

    /**
     * Only closes this screen, the same as clickCancle.
     */
    public void logOut() {
        finish();
    }

    /**
     * Callers should build the intent here so that both extras are set. A missing extra becomes
     * null and is sent as null.
     */
    public static Intent getIntent(Context context, String id, String sendOrgan) {
        Intent intent = new Intent(context, HdRefuseReasonActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_SEND_ORGAN, sendOrgan);
        return intent;
    }

    public void clickCancle() {
        finish();
    }

    public void sure() {
        // The text is checked with ValidateUtil.isNotEmpty; if the check fails, no request is
        // made.
        if (ValidateUtil.isNotEmpty(mEtReason.getText().toString())) {
            postRejectSign(mEtReason.getText().toString());
        } else {
            ToastUt.showShort("拒绝理由不能为空");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The extras are read once here and reused for every submit attempt.
        mId = getIntent().getStringExtra(KEY_ID);
        mSendOrgan=  getIntent().getStringExtra(KEY_SEND_ORGAN);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refuse_reason;
    }

    public void postRejectSign(final String reason) {
        LoginInfoBean loginInfoBean = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... v) {
                return new HttpClientService(HdRefuseReasonActivity.this, HdRefuseReasonActivity.this.getClass().getName())
                        .postHdRejectSignDoc(mId, reason,mSendOrgan);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> data) {
                // On success, SignEvent is posted before finish(), so subscribers get it while
                // this screen is still closing.
                if (data.success) {
                    ToastUt.showShort("拒签成功");
                    EventBus.getDefault().post(new SignEvent());
                    HdRefuseReasonActivity.this.finish();
                } else {
                    ToastUt.showShort("拒签失败");
                }
            }
        }.execute();
    }
}
