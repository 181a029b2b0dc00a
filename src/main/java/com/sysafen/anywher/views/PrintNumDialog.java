/*
 * Activity that lets the user choose a print count from 1 to 10 for the record whose id arrives in
 * the KEY_ID extra, and sends that count to the server. getIntent builds the launching intent, and
 * initViews and initData read the id and set up the picker. clickSure, which the view binding
 * below attaches to a button, runs the request in doInBackground. On success it posts
 * PrintNumChangeEvent on the default EventBus and closes; on failure it shows a toast and stays
 * open so the user can retry.
 */
package com.sysafen.anywher.views;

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

public class PrintNumDialog extends NewBaseActivity {

    public static final String KEY_ID = "key_id";

    private String mId;
    private NumberPicker mNumberPicker;

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, PrintNumDialog.class);
        intent.putExtra(KEY_ID, id);
        return intent;
    }

    public void clickSure() {
        editPrintNum();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra(KEY_ID);
        mNumberPicker = (NumberPicker) findViewById(R.id.num_picker);
    }

    /**
     * Depends on initViews having already assigned mNumberPicker. The maximum is set before the
     * minimum, and the value starts at 1.
     */
    @Override
    protected void initData() {
        mId = getIntent().getStringExtra(KEY_ID);
        mNumberPicker.setMaxValue(10);
        mNumberPicker.setMinValue(1);
        mNumberPicker.setValue(1);
    }

    private void editPrintNum() {
        // The picker is read here on the UI thread and captured as a final local, so
        // doInBackground only uses the copied int.
        final int printNum = mNumberPicker.getValue();

        (new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpClientService mService = new HttpClientService(PrintNumDialog.this, PrintNumDialog.this.getClass().getSimpleName());
                return mService.postEditPrintNum(mId, printNum);
            }

            @Override
            protected void onSafePostExecute(Boolean isSuccess) {
                if (isSuccess) {
                    ToastUt.showShort("修改成功");
                    // Posted before finish(), so subscribers on the default EventBus hear of the
                    // change even though this activity then closes.
                    EventBus.getDefault().post(new PrintNumChangeEvent());
                    finish();
                } else {
                    ToastUt.showShort("修改失败");
                }
            }
        }).execute();
    }

    public void clickCancel() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_print_num;
    }
}
