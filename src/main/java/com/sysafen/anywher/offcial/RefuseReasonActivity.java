/*
 * Inherits the refusal form and overrides only the submission. The document id comes from the
 * launch intent under KEY_ID, and the refusal runs in a background task. Success posts a SignEvent
 * so subscribed screens can refresh, then closes this one.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;

import com.sysafen.anywher.docexchange.HdRefuseReasonActivity;
import com.sysafen.anywher.event.SignEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;

import org.greenrobot.eventbus.EventBus;

/**
 * 拒签理由 for a document received through the office server's exchange. The form (layout, reason
 * field, buttons and their binding) is HdRefuseReasonActivity's; only the refusal goes to the
 * office server instead of the exchange server, and it needs no signing organ.
 */
public class RefuseReasonActivity extends HdRefuseReasonActivity {

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, RefuseReasonActivity.class);
        // KEY_ID is the inherited key that postRejectSign reads back.
        intent.putExtra(KEY_ID, id);
        return intent;
    }

    @Override
    public void postRejectSign(final String reason) {
        // The id is read on the main thread before the task starts.
        final String id = getIntent().getStringExtra(KEY_ID);
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... v) {
                return new HttpClientService(RefuseReasonActivity.this, RefuseReasonActivity.this.getClass().getName())
                        .postRejectSignDoc(id, reason);
            }

            @Override
            protected void onSafePostExecute(Boolean success) {
                if (success) {
                    ToastUt.showShort("拒签成功");
                    // The event is posted before finish; on failure the form stays open for
                    // another try.
                    EventBus.getDefault().post(new SignEvent());
                    finish();
                } else {
                    ToastUt.showShort("拒签失败");
                }
            }
        }.execute();
    }
}
