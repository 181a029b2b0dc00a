/*
 * Lets a reviewer submit a pass or not-pass verdict on a building project item, together with an
 * opinion text, a contact name and phone, and a choice of whether to send an SMS. The caller
 * passes the item id and types to newInstance, and initData reads them back from the arguments.
 * initData then prefills the contact fields from the current user's info, fetched in the
 * background. Either verdict button goes through packSendData, which builds a BuildReceiveOpinion
 * and hands it to loadData. loadData posts it behind a loading dialog, then posts a
 * CommitReviewEvent and, on success, closes the host activity.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.BuildReceiveOpinion;
import com.sysafen.anywher.beans.UserInfoBean;
import com.sysafen.anywher.event.CommitReviewEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DateUtil;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;

import org.greenrobot.eventbus.EventBus;

public class BuildingProjectCheckCommitFragment extends NewBaseFragment {
    /**
     * These views are assigned by the generated view binding, not by initViews, so they stay null
     * until that binding has run.
     */
    EditText mContentEt, mContactsEt, mContactsPhone;
    RadioGroup mRadioGroup;
    private EditText content;
    private int activity_type;
    private int item_type;
    private String mId;
    public static final String KEY_FRAGMENT_TYPE = "key_fragment_type";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_ID = "key_id";

    /**
     * Submits audit status 1. The SMS flag is 1 only when the rb_yes radio button is checked, and
     * 0 for any other state, including nothing checked.
     */
    public void clickPass(View view) {
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
            packSendData(1, 1);
        } else {
            packSendData(0, 1);
        }
    }

    /**
     * Same as clickPass, but with audit status 2.
     */
    public void clickNotPass(View view) {
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
            packSendData(1, 2);
        } else {
            packSendData(0, 2);
        }
    }

    /**
     * Reads all three text fields at click time, so whatever the user has typed over the prefilled
     * contact is what gets sent. The activity type, not the fragment type, is sent as bp.type.
     */
    private void packSendData(int sendSms, int code) {
        BuildReceiveOpinion bp = new BuildReceiveOpinion();
        bp.id = mId;
        bp.auditStatus = code;
        bp.auditMsg = mContentEt.getText().toString();
        bp.contact = mContactsEt.getText().toString();
        bp.auditTime = DateUtil.getNowDate();
        bp.isSendSMS = sendSms;
        bp.contactPhone = mContactsPhone.getText().toString();
        bp.type = activity_type;
        loadData(bp);
    }

    /**
     * The three values are stored in the arguments Bundle, so they survive fragment recreation and
     * are read back by initData.
     */
    public static BuildingProjectCheckCommitFragment newInstance(String id, int activity_type, int fragment_type) {
        BuildingProjectCheckCommitFragment f = new BuildingProjectCheckCommitFragment();
        Bundle b = new Bundle();
        b.putString(KEY_ID, id);
        b.putInt(KEY_TYPE, activity_type);
        b.putInt(KEY_FRAGMENT_TYPE, fragment_type);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initViews(View view) {
        // This looks up et_content, the same id the view binding uses for mContentEt, so the focus
        // request lands on the opinion box.
        content = (EditText) view.findViewById(R.id.et_content);
        content.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_project_commit;
    }

    @Override
    protected void initData() {
        activity_type = getArguments().getInt(KEY_TYPE);
        item_type = getArguments().getInt(KEY_FRAGMENT_TYPE);
        mId = getArguments().getString(KEY_ID);
        // A failure while starting the user-info request is printed and ignored, which leaves the
        // contact fields empty for manual entry.
        try {
            getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getUserInfo() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<UserInfoBean>>(getActivity()) {

            @Override
            protected void onSafePostExecute(ApiResponseBase<UserInfoBean> apiBase) {
                // Both the response and its data are checked, so an empty or failed response
                // simply leaves the fields untouched.
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data)) {
                    mContactsEt.setText(apiBase.data.username);
                    mContactsPhone.setText(apiBase.data.mobile);
                }
            }

            @Override
            protected ApiResponseBase<UserInfoBean> doInBackground(Void... voids) {
                HttpClientService client = new HttpClientService(getActivity(), getClass().getName());
                return client.getBuildUserInfo();
            }
        }.execute();
    }


    private void loadData(final BuildReceiveOpinion bp) {
        // The dialog is created before the task starts and is cancelled first thing in
        // onSafePostExecute, whatever the outcome.
        final AlertDialog loadDialog = DialogUtil.showLoadingDialog(getActivity(), null);
        loadDialog.show();
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiResponseBase<String> apiBase) {
                loadDialog.cancel();
                if (ValidateUtil.isNotEmpty(apiBase)) {
                    // Only a response code of "0" counts as success. Any other code, or a missing
                    // response, shows the failure toast.
                    if ("0".equals(apiBase.code)) {
                        ToastUt.showShort("提交成功");
                        EventBus.getDefault().post(new CommitReviewEvent());
                        getActivity().finish();
                    } else {
                        ToastUt.showShort("提交失败");
                        // A non-zero code still posts CommitReviewEvent, so listeners refresh, but
                        // the screen stays open for a retry. A missing response posts nothing.
                        EventBus.getDefault().post(new CommitReviewEvent());
                    }
                } else {
                    ToastUt.showShort("提交失败");
                }
            }

            @Override
            protected ApiResponseBase<String> doInBackground(Void... voids) {
                HttpClientService httpClientService = new HttpClientService(getActivity(), getClass().getName());
                return httpClientService.postReceiveOpinion(bp);
            }
        }.execute();
    }

}
