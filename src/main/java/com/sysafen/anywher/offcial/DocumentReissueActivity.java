/*
 * Fills the reissue form from a DocRecDetial passed in the intent and lets the user choose further
 * units through a picker screen that answers over EventBus. On confirmation it sends the reissue
 * in a background task and closes on success. The field views are assigned by
 * DocumentReissueActivity_ViewBinding. etReissueUnit carries state between steps: its text holds
 * the unit names for display and its tag holds the unit ids that edocDispatch sends.
 */
package com.sysafen.anywher.offcial;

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
import com.sysafen.anywher.beans.DocRecDetial;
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

/**
 * 补发: sends a sent document again to further units, through the office server's exchange. The
 * same form as docexchange's HdDocumentReissueActivity (layout activity_document_reissue), for a
 * DocRecDetial under KEY_DETIAL; units come from SelectUnitActivity and the dispatch from
 * HttpClientService.postReissue.
 */
public class DocumentReissueActivity extends NewBaseActivity {

    /**
     * Extra key for the serializable detail; getIntent writes it and initViews reads it back.
     */
    public static final String KEY_DETIAL = "key_detial";
    EditText etPrintNum;
    CheckBox cbSmsAlert;
    TextView tvDeadlineTime;
    EditText etAlreadyUnit;
    EditText etReissueUnit;
    private DocRecDetial mDocRecDetial;

    public static Intent getIntent(Context context, DocRecDetial docDetial) {
        Intent intent = new Intent(context, DocumentReissueActivity.class);
        intent.putExtra(KEY_DETIAL, docDetial);
        return intent;
    }

    public void clickLogOut() {
        finish();
    }

    /**
     * The picker answers with a SelectUninEvent of type TYPE_FROM_REISSUE, which onMessageEvent
     * takes.
     */
    public void clickSelect(View view) {
        view.getContext().startActivity(SelectUnitActivity.getIntent(view.getContext(),
                SelectUnitActivity.TYPE_REISSUE, SelectUnitActivity.TYPE_FROM_REISSUE));
    }

    public void clickSure(View view) {
        // An empty reissue field only shows a toast, and nothing is sent.
        if (ValidateUtil.isNotEmpty(etReissueUnit.getText().toString())) {
            // Units that read exactly as the ones already sent to need a confirmation first.
            if (etAlreadyUnit.getText().toString().equals(etReissueUnit.getText().toString())) {
                DialogUtil.showConfirmationDialog(view.getContext(), "确定", "补发单位已发送，是否再次发送?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        edocDispatch();
                    }

                    // Cancelling does nothing, which leaves the form open for editing.
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            } else {
                edocDispatch();
            }
        } else {
            ToastUt.showShort("补发单位不能为空");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.welcome_text)).setText("补发");
        // initData reads fields of this object, so the activity has to be launched through
        // getIntent with a detail attached.
        mDocRecDetial = (DocRecDetial) getIntent().getSerializableExtra(KEY_DETIAL);
        LogUtil.d("DocumentReissueActivity", "mDocRecDetial" + mDocRecDetial);
    }

    @Override
    protected void initData() {
        // The SMS alert box is checked only when smsTips is exactly the string "1"; null or any
        // other value leaves it unchecked.
        cbSmsAlert.setChecked("1".equals(mDocRecDetial.smsTips));
        etPrintNum.setText(mDocRecDetial.pageNum);
        // The deadline starts from the document's own value, and a date chosen in the picker
        // replaces the text.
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
        // Joins the two name lists with a comma. For example, main "A" and copy "B" give "A,B",
        // while only copy "B" gives ",B".
        String receiveUnitName = "";
        if (ValidateUtil.isNotEmpty(mDocRecDetial.mainSendOrganName)) {
            receiveUnitName += mDocRecDetial.mainSendOrganName;
        }
        if (ValidateUtil.isNotEmpty(mDocRecDetial.copySendOrganName)) {
            receiveUnitName += "," + mDocRecDetial.copySendOrganName;
        }
        etAlreadyUnit.setText(receiveUnitName);
    }

    /**
     * The unit ids travel in the reissue field's tag, set by onMessageEvent.
     */
    private void edocDispatch() {
        final String id = mDocRecDetial.id;
        // The ids are whatever onMessageEvent last stored; typing into the field by hand does not
        // change the tag.
        final String organs = (String) etReissueUnit.getTag();
        final String printNum = etPrintNum.getText().toString();
        // The checkbox state is sent as 1 or 0.
        final int smsTips = cbSmsAlert.isChecked() ? 1 : 0;
        final String deadline = tvDeadlineTime.getText().toString();
        // All inputs are read on the main thread before the task starts; the loading dialog is
        // cancelled whatever the result.
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(this, null);
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The network call runs on the background thread. The simple class name is passed
                // as the second argument.
                return new HttpClientService(DocumentReissueActivity.this, DocumentReissueActivity.this.getClass().getSimpleName())
                        .postReissue(id, organs, printNum, smsTips, deadline);
            }

            @Override
            protected void onSafePostExecute(Boolean result) {
                loadingDialog.cancel();
                // Only success closes the screen; on failure the form stays open and no message is
                // shown here.
                if (result) {
                    ToastUt.showShort("补发成功");
                    finish();
                }
            }
        }.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectUninEvent event) {
        // A set prints as "[a, b]"; the brackets are cut off for the field.
        String unitNames = event.nameSet.toString();
        // Events carrying any other type are ignored, so selections made by the picker for other
        // screens leave this form alone.
        if (event.type == SelectUnitActivity.TYPE_FROM_REISSUE) {
            // A set printed as "[Unit A, Unit B]" becomes "Unit A, Unit B"; an empty set prints
            // "[]" and gives an empty field.
            etReissueUnit.setText(unitNames.substring(1, unitNames.length() - 1));
            etReissueUnit.setTag(Util.getUninIds(event.idSet));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered while the activity exists, so the picker's answer arrives even though this
        // screen sits behind the picker. MAIN delivery lets the handler set the EditText directly.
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
