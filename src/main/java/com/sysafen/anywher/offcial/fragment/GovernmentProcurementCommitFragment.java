/*
 * Lets a reviewer pass or reject a government procurement item with a typed opinion. initData
 * reads the item ID and activity type from the arguments and wires the two buttons to commit with
 * status 1 or 2. commit sends the opinion on a background task behind a loading dialog. On success
 * it posts CommitReviewEvent, which the procurement list fragment listens for, and closes the host
 * activity.
 */
package com.sysafen.anywher.offcial.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.BuildReceiveOpinion;
import com.sysafen.anywher.event.CommitReviewEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 政府采购
 * 提交审签节点
 */
public class GovernmentProcurementCommitFragment extends NewBaseFragment{

    private Button passButton;
    private Button unpassButton;
    private EditText content;
    private int activity_type;
    private int item_type;
    private String mId;

    @Override
    protected void initViews(View view) {
        passButton = (Button) view.findViewById(R.id.bt_pass);
        unpassButton = (Button) view.findViewById(R.id.bt_unpass);
        content = (EditText)view.findViewById(R.id.et_content);

        // Focus goes to the opinion box so the reviewer can type straight away.
        content.requestFocus();
    }

    @Override
    protected void initData() {
        // These keys match the ones the opinion fragment reads, and "id_key" carries the item ID;
        // a missing key gives 0 for the ints and null for the ID.
        activity_type = getArguments().getInt("activity_type");
        item_type = getArguments().getInt(GovernmentProcurementListFragment.FRAGMENT_TYPE_KEY);
        mId = getArguments().getString("id_key");
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(1);
            }
        });
        unpassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(2);
            }
        });
    }

    /**
     * 审签：1 通过（在本环节签结），2 不通过（退回上一环节）；不选环节，step 为 0
     */
    private void commit(int auditStatus) {
        final BuildReceiveOpinion opinion = new BuildReceiveOpinion();
        opinion.id = mId;
        opinion.auditStatus = auditStatus;
        // The text is sent as typed; an empty box is not blocked and goes out as an empty message.
        opinion.auditMsg = content.getText().toString();
        opinion.type = activity_type;
        // The dialog is shown before the task starts and is cancelled first thing in the callback,
        // whatever the outcome.
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(getActivity(), null);
        loadingDialog.show();
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiResponseBase<String> apiBase) {
                loadingDialog.cancel();
                // Only a non-empty response with code "0" counts as success; anything else,
                // including a null response, shows the failure toast and keeps the screen open.
                if (ValidateUtil.isNotEmpty(apiBase) && "0".equals(apiBase.code)) {
                    ToastUt.showShort("提交成功");
                    EventBus.getDefault().post(new CommitReviewEvent());
                    getActivity().finish();
                } else {
                    ToastUt.showShort("提交失败");
                }
            }

            @Override
            protected ApiResponseBase<String> doInBackground(Void... params) {
                return new HttpClientService(getActivity(), getClass().getName()).postGPReceiveOpinion(opinion);
            }
        }.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_government_procurement_commit;
    }

}
