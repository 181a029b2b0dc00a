/*
 * An activity with a dialog layout that lets the user pick a print count from 1 to 10 for one
 * document id. The id comes in through the intent that getIntent builds. clickSure sends the
 * chosen count to the server on a background task. If that succeeds, it shows a toast, posts a
 * PrintNumChangeEvent and closes. If it fails, it shows a toast and stays open.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.event.PrintNumChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;

import org.greenrobot.eventbus.EventBus;

public class HdPrintNumDialog extends NewBaseActivity {
    public final static String KEY_ID = "key_id";
    private NumberPicker mNumberPicker;
    private String mId;

    /**
     * Puts the id under KEY_ID. An intent built without it leaves mId null, and null is then sent
     * in the request.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, HdPrintNumDialog.class);
        intent.putExtra(KEY_ID, id);
        return intent;
    }

    public void clickSure() {
        editPrintNum();
    }

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra(KEY_ID);
        // The picker offers only 1 to 10 and starts at 1, so a count below 1 can never be sent.
        mNumberPicker.setMaxValue(10);
        mNumberPicker.setMinValue(1);
        mNumberPicker.setValue(1);
    }

    private void editPrintNum() {
        // The value is read on the UI thread before the task starts, so the background code never
        // touches the picker.
        int printNum = mNumberPicker.getValue();
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... v) {
                return new HttpClientService(HdPrintNumDialog.this, HdPrintNumDialog.this.getClass().getSimpleName())
                        .postHdEditPrintNum(mId, printNum);
            }
            @Override
            protected void onSafePostExecute(Boolean success) {
                // Only on success does the screen close and listeners hear about the change. On
                // failure the user can pick again.
                if (success) {
                    ToastUt.showShort("修改成功");
                    EventBus.getDefault().post(new PrintNumChangeEvent());
                    HdPrintNumDialog.this.finish();
                } else {
                    ToastUt.showShort("修改失败");
                }
            }
        }.execute();
    }

    public void clickCancel() {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra(KEY_ID);
        mNumberPicker = findViewById(R.id.num_picker);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_print_num;
    }
}
