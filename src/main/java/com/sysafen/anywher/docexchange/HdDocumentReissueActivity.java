/*
 * Lets the user send an already received document again to more units. The document detail arrives
 * as a serializable intent extra and fills in the print count, the SMS flag, the deadline and the
 * units it was already sent to. Picking units opens HdSelectUnitActivity, whose choice comes back
 * as a SelectUninEvent on EventBus. That event fills the reissue field with the unit names as text
 * and the unit ids as its tag. clickSure checks that field and posts the reissue in the
 * background, finishing the screen on success.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.docexchange.bean.HdDocRecDetial;
import com.sysafen.anywher.event.SelectUninEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DateUtil;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ValidateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HdDocumentReissueActivity extends NewBaseActivity {


    /**
     * This extra key is shared by getIntent, which writes the detail, and initViews, which reads
     * it back.
     */
    public static final String KEY_DETIAL = "key_detial";
    EditText etPrintNum;
    CheckBox cbSmsAlert;
    TextView tvDeadlineTime;
    EditText etAlreadyUnit;
    EditText etReissueUnit;
    private HdDocRecDetial.Data mDocRecDetial;

    public void logOut() {
        finish();
    }

    public static Intent getIntent(Context context, HdDocRecDetial.Data docDetial) {
        Intent intent = new Intent(context, HdDocumentReissueActivity.class);
        intent.putExtra(KEY_DETIAL, docDetial);
        return intent;
    }

    public void clickLogOut() {
        finish();
    }

    /**
     * The 2 passed here is the event type that onMessageEvent accepts, so the selection made there
     * fills the reissue field.
     */
    public void clickSelect(View view) {
        view.getContext().startActivity(HdSelectUnitActivity.getIntent(view.getContext(), 0, 2));
    }

    public void clickSure(View view) {
        if(ValidateUtil.isNotEmpty(etReissueUnit.getText().toString())){
            // This is a whole-text comparison, not a per-unit check. "A" against "A" asks for
            // confirmation, while any other text dispatches at once.
            if(etAlreadyUnit.getText().toString().equals(etReissueUnit.getText().toString())){
                DialogUtil.showConfirmationDialog(view.getContext(), "确定", "补发单位已发送，是否再次发送?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The unit ids come from the tag set in onMessageEvent, not from the
                        // visible names. The checkbox maps to 1 when ticked and 0 otherwise.
                        edocDispatch(mDocRecDetial.id, (String) etReissueUnit.getTag(), etPrintNum.getText().toString(), cbSmsAlert.isChecked() ? 1 : 0, tvDeadlineTime.getText().toString());
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }else{
                edocDispatch(mDocRecDetial.id, (String) etReissueUnit.getTag(), etPrintNum.getText().toString(), cbSmsAlert.isChecked() ? 1 : 0, tvDeadlineTime.getText().toString());
            }
        }else{
            ToastUt.showShort("补发单位不能为空");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.welcome_text)).setText("补发");
        //获取参数
        mDocRecDetial = (HdDocRecDetial.Data) getIntent().getSerializableExtra(KEY_DETIAL);
        LogUtil.d("DocumentReissueActivity", "mDocRecDetial" + mDocRecDetial);
    }

    @Override
    protected void initData() {
        // Only the string "1" ticks the box, and any other value, including null, leaves it
        // unticked. Calling equals on the literal avoids a null dereference.
        if("1".equals(mDocRecDetial.smsTips)){
            cbSmsAlert.setChecked(true);
        }else{
            cbSmsAlert.setChecked(false);
        }
        etPrintNum.setText(mDocRecDetial.pageNum);
        tvDeadlineTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtil.showDataPickDialog(view.getContext(), new DateUtil.SelectDataListener() {
                    @Override
                    public void pickData(String data) {
                        tvDeadlineTime.setText(data);
                    }
                });
            }
        });
        tvDeadlineTime.setText(mDocRecDetial.deadline);
        // Names are joined as main then copy with a comma. Main "A" and copy "B" give "A,B", copy
        // alone gives ",B", and neither gives an empty string.
        String receiveUnitName = "";
        if(ValidateUtil.isNotEmpty(mDocRecDetial.mainSendOrganName)){
            receiveUnitName += mDocRecDetial.mainSendOrganName;
        }
        if(ValidateUtil.isNotEmpty(mDocRecDetial.copySendOrganName)){
            receiveUnitName += ","+ mDocRecDetial.copySendOrganName;
        }
        etAlreadyUnit.setText(receiveUnitName);
    }

    /**
     * Shows a loading dialog, posts the reissue on a background thread, then closes the dialog. On
     * success it shows a toast and finishes; otherwise the screen stays open for another try.
     */
    private void edocDispatch(final String id, final String signOrgan, final String printNum, final int smstips, final String deadline) {
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(this, null);
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return new HttpClientService(HdDocumentReissueActivity.this, HdDocumentReissueActivity.this.getClass().getSimpleName()).postHdReissue(id, signOrgan, printNum, smstips, deadline);
            }

            @Override
            protected void onSafePostExecute(Boolean result) {
                // The dialog is cancelled before the result is checked, so it also closes when the
                // request fails.
                loadingDialog.cancel();
                if (result) {
                    ToastUt.showShort("补发成功");
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectUninEvent event) {
        // The first and last characters of the set's text are dropped, so text like "[A, B]"
        // becomes "A, B".
        String unitNames = event.nameSet.toString();
        // Events of any other type are ignored.
        if (event.type == 2) {
            etReissueUnit.setText(unitNames.substring(1, unitNames.length() - 1));
            etReissueUnit.setTag(Util.getUninIds(event.idSet));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered after super.onCreate and unregistered in onDestroy, so the
        // bus does not keep delivering to, or holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_reissue;
    }

}
