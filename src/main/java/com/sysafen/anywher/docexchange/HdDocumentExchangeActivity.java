/*
 * Entry screen for document exchange. It links a back button to finish and the receive and post
 * rows to their screens. When its data is set up, it fetches the login user in the background and
 * stores it in GlobalVar under "HD_LOGIN_INFO".
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.docexchange.bean.HdLoginUser;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;

/**
 * 环电公文交换界面
 *
 */

public class HdDocumentExchangeActivity extends NewBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HdDocumentExchangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_document_exchange;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtil.e("aaaa","in DocumentExchangeActivity");
        findViewById(R.id.log_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receive uses HdDocumentReceiveActivity's own starter, while post builds its
                // Intent through HdDocumentPostActivity.getIntent.
                HdDocumentReceiveActivity.startActivity(v.getContext());
            }
        });
        findViewById(R.id.rl_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(HdDocumentPostActivity.getIntent(v.getContext()));
            }
        });
    }

    @Override
    protected void initData() {
        getLoginUser();
    }

    private void getLoginUser() {
        new SafeAsyncTask<Void, Void, HdLoginUser>(this) {
            @Override
            protected HdLoginUser doInBackground(Void... params) {
                HttpClientService httpClientService =
                        new HttpClientService(HdDocumentExchangeActivity.this, "DocRegistrationFragment");
                return httpClientService.getHdLoginUser();
            }

            @Override
            protected void onSafePostExecute(HdLoginUser loginUser) {
                // The result is stored as returned, with no null or status check, and it replaces
                // any earlier value under the same key.
                GlobalVar.getInstance().put("HD_LOGIN_INFO", loginUser);
            }
        }.execute();
    }
}
