/*
 * Collects one reviewer's opinion on a document and submits it as pass or reject. initData reads
 * the id and two type codes from the arguments and fetches the audit step list. From that list,
 * the step whose role name matches the user's role becomes mStep, which drives two more requests:
 * one fills mSpinner with next steps and the other fills mSpinner2 with rollback steps. Picking an
 * item in either spinner stores its step in mCommitStep or mBackStep, and the pass and reject
 * buttons read those fields when building the submission. A successful submission closes the host
 * activity and posts a CommitReviewEvent on the default EventBus.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.AuditorListAdapter;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.AuditStep;
import com.sysafen.anywher.beans.BuildReceiveOpinion;
import com.sysafen.anywher.event.CommitReviewEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.RoleUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 公文审核通过发送的内容
 */
public class GpCheckCommitFragment extends NewBaseFragment {
    /**
     * Argument keys written by newInstance and read back in initData; KEY_TYPE becomes
     * activity_type and KEY_FRAGMENT_TYPE becomes item_type.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_FRAGMENT_TYPE = "key_fragment_type";
    // 以下控件由 GpCheckCommitFragment_ViewBinding 绑定
    EditText mContentEt;
    /**
     * Shows the next steps; its selection sets mCommitStep, which is sent on pass.
     */
    Spinner mSpinner;
    /**
     * Shows the rollback steps; its selection sets mBackStep, which is sent on reject.
     */
    Spinner mSpinner2;

    private String mId;
    /**
     * Found in initViews under the same et_content id as mContentEt and used only to take focus.
     */
    private EditText content;
    private int activity_type;
    private int item_type;
    /**
     * Step sent with a pass; it stays 0 until an item in mSpinner is selected.
     */
    int mCommitStep;
    /**
     * Step sent with a reject; it stays 0 until an item in mSpinner2 is selected.
     */
    int mBackStep;
    /**
     * The current user's own step, taken from the audit step list and passed to both step lookups.
     */
    private int mStep;

    /**
     * Wired to btn_pass by the view binding; the binding routes btn_not_pass to clickNotPass in
     * the same way.
     */
    public void clickPass(View view) {
        packSendData(1);
    }

    public void clickNotPass(View view) {
        packSendData(2);
    }

    /**
     * Puts the values in the arguments Bundle, which Android keeps across fragment recreation;
     * initData reads them back with the same keys.
     */
    public static GpCheckCommitFragment newInstance(String id, int type, int fragmentType) {
        GpCheckCommitFragment fragment = new GpCheckCommitFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_FRAGMENT_TYPE, fragmentType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param auditStatus 1 表示通过， 2 表示不通过
     */
    private void packSendData(int auditStatus) {
        BuildReceiveOpinion opinion = new BuildReceiveOpinion();
        opinion.id = mId;
        opinion.auditStatus = auditStatus;
        opinion.auditMsg = mContentEt.getText().toString();
        // Worked case: auditStatus 1 sends mCommitStep, the next step chosen in mSpinner; any
        // other value, here 2, sends mBackStep from mSpinner2.
        if (auditStatus == 1) {

            opinion.step = mCommitStep;
        } else {
            opinion.step = mBackStep;
        }
        // Same type code used to fetch the step lists, so the submission and the steps refer to
        // one document kind.
        opinion.type = activity_type;
        loadData(opinion);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews(View view) {
        content = (EditText) view.findViewById(R.id.et_content);
        // Requests focus on et_content when the view is built.
        content.requestFocus();
    }

    @Override
    protected void initData() {
        // Depends on arguments set by newInstance; a fragment built without them gets null from
        // getArguments().
        activity_type = getArguments().getInt(KEY_TYPE);
        item_type = getArguments().getInt(KEY_FRAGMENT_TYPE);
        mId = getArguments().getString(KEY_ID);
        // Must run after mId and activity_type are set, because the request and both follow-up
        // lookups read them.
        getAuditorList();
    }

    /**
     * 获取审批步骤
     */
    private void getAuditorList() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<AuditStep>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(final ApiResponseBase<List<AuditStep>> apiBase) {
                // When the response or its data list is empty, nothing further runs and both
                // spinners stay without adapters.
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data)) {
                    for (AuditStep step : apiBase.data) {
                        // The loop never breaks, so the last matching step in list order wins. A
                        // role name containing 副主任 also contains 主任, so it also matches in the
                        // director branch. If no step matches, mStep keeps its earlier value,
                        // which is 0 on the first run.
                        if (RoleUtil.getIsDirector()) {
                            if (step.roleName.contains("主任")){
                                mStep = step.step;
                            }
                        } else {
                            if (step.roleName.contains("副主任")){
                                mStep = step.step;
                            }
                        }
                    }
                    // Both lookups start only after mStep is chosen. They are separate tasks, so
                    // either spinner may be filled first.
                    getRollbackStep(mId, activity_type, mStep);
                    getNextsStep(mId, activity_type, mStep);
                }
            }

            @Override
            protected ApiResponseBase<List<AuditStep>> doInBackground(Void... params) {
                // A new service is built for each request, with the activity and this task's class
                // name.
                HttpClientService service = new HttpClientService(getActivity(), this.getClass().getName());
                return service.getAuditorList(activity_type);
            }
        }.execute();

    }

    /**
     * 回退步骤
     */
    private void getRollbackStep(final String id, final int type, final int step) {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<AuditStep>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(final ApiResponseBase<List<AuditStep>> apiBase) {
                LogUtil.d("GpCheckCommitFragment","apiBase" +  apiBase);
                // Only code "00" fills the spinner; any other response is just logged.
                if (ValidateUtil.isNotEmpty(apiBase) && "00".equals(apiBase.code)) {
                    AuditorListAdapter auditorListAdapter = new AuditorListAdapter(getActivity(), apiBase.data);
                    mSpinner2.setAdapter(auditorListAdapter);
                    mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The listener indexes the same list the adapter shows, so the
                            // position maps directly to a step; choosing the second item sets
                            // mBackStep to data.get(1).step.
                            mBackStep = apiBase.data.get(position).step;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

            }

            @Override
            protected ApiResponseBase<List<AuditStep>> doInBackground(Void... params) {
                HttpClientService service = new HttpClientService(getActivity(), this.getClass().getName());
                return service.getRollbackStep(id, type, step);
            }
        }.execute();

    }

    /**
     * 下一步步骤
     */
    private void getNextsStep(final String id, final int type, final int step) {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<AuditStep>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(final ApiResponseBase<List<AuditStep>> apiBase) {
                LogUtil.d("GpCheckCommitFragment","apiBase" +  apiBase);
                if (ValidateUtil.isNotEmpty(apiBase) && "00".equals(apiBase.code)) {
                    AuditorListAdapter auditorListAdapter = new AuditorListAdapter(getActivity(), apiBase.data);
                    mSpinner.setAdapter(auditorListAdapter);
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Same mapping as the rollback spinner: the selected position indexes
                            // apiBase.data.
                            mCommitStep = apiBase.data.get(position).step;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

            }

            @Override
            protected ApiResponseBase<List<AuditStep>> doInBackground(Void... params) {
                HttpClientService service = new HttpClientService(getActivity(), this.getClass().getName());
                return service.getNextsStep(id, type, step);
            }
        }.execute();

    }

    /**
     * 提交公文审批意见
     */
    private void loadData(final BuildReceiveOpinion receiveOpinion) {
        LogUtil.e("GpCheckCommitFragment","receiveOpinion " +  receiveOpinion);
        // Shown before the task starts; every result branch cancels it first.
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(getActivity(), null);
        loadingDialog.show();
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiResponseBase<String> apiBase) {
                loadingDialog.cancel();
                if (ValidateUtil.isNotEmpty(apiBase)) {
                    // Success here means code "0", unlike the "00" the step lookups expect.
                    if ("0".equals(apiBase.code)) {
                        ToastUt.showShort("提交成功");
                        // Closes the host activity before posting the event.
                        getActivity().finish();
                        EventBus.getDefault().post(new CommitReviewEvent());
                    } else {
                        ToastUt.showShort("提交失败");
                        // Any other code still posts the event but leaves the screen open; a null
                        // response only shows the toast.
                        EventBus.getDefault().post(new CommitReviewEvent());
                    }
                } else {
                    ToastUt.showShort("提交失败");
                }
            }

            @Override
            protected ApiResponseBase<String> doInBackground(Void... params) {
                HttpClientService service = new HttpClientService(getActivity(), this.getClass().getName());
                return service.postGPReceiveOpinion(receiveOpinion);
            }
        }.execute();
    }
    @Override
    protected int getLayoutId() {
        // The binding requires et_content, spinner, spinner2, btn_pass and btn_not_pass in this
        // layout.
        return R.layout.fragment_gp_commit;
    }

}
