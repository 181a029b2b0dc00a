/*
 * Activity that lists candidate approvers passed in its Intent and sends an approval to the one
 * chosen. A caller builds the Intent with the static getIntent, which carries the record id, the
 * approver list and the opinion text. initViews reads those extras and sets up the RecyclerView,
 * which initData needs before it attaches the adapter and the tap handler. A tapped name, once
 * confirmed, is sent with the id and opinion through MineSoilTradeModel.approvenew. A reply with
 * code "0" shows its message, posts ApproveEvent on the default EventBus and closes the screen.
 */
package com.sysafen.anywher.project;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.project.entity.ApprovalUsers;
import com.sysafen.anywher.project.event.ApproveEvent;
import com.sysafen.anywher.project.minesoiltrade.MineSoilTradeModel;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;

public class MineSoilNoticeApproveDialog extends NewBaseActivity {

    RecyclerView mRecyclerView;

    MineSoilNoticeApproveAdapter mAdapter;

    public String mId;
    public String mProposedOpinions;
    ApprovalUsers mApprovalUsers;

    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_USER_DATA = "KEY_USER_DATA";

    /**
     * Static overload with parameters; inside the instance, the no-argument getIntent() calls
     * still return the Intent that started this Activity.
     */
    public static Intent getIntent(Context context, String id, ApprovalUsers approvalUsers, String proposedOpinions) {
        Intent intent = new Intent(context, MineSoilNoticeApproveDialog.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_USER_DATA, approvalUsers);
        intent.putExtra(KEY_CONTENT, proposedOpinions);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra(KEY_ID);
        mProposedOpinions = getIntent().getStringExtra(KEY_CONTENT);
        mApprovalUsers = (ApprovalUsers) getIntent().getSerializableExtra(KEY_USER_DATA);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {

        // The adapter is created before the user check, so the list is attached even when no
        // approvers arrive.
        mAdapter = new MineSoilNoticeApproveAdapter(this, false);
        mRecyclerView.setAdapter(mAdapter);

        // When the extra is missing or its userList is empty, no data is set and there is nothing
        // to tap.
        if(ValidateUtil.isNotEmpty(mApprovalUsers))
        {
            if(ValidateUtil.isNotEmpty(mApprovalUsers.userList))
            {
                mAdapter.setData(mApprovalUsers.userList);
            }
        }

        mAdapter.setOnItemClickListener(new OnItemClickListener<ApprovalUsers.UserList>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, final ApprovalUsers.UserList data, int position) {
                DialogUtil.showConfirmationDialog(viewHolder.getContext(), "确定", "确定提交审核吗？", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Sends the opinion text read from the Intent in initViews.
                        approve(data.usercode, mProposedOpinions);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

            }
        });
    }


    public void approve(String approverUserCode,String proposedOpinions) {

        MineSoilTradeModel.approvenew(mId,approverUserCode, proposedOpinions, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only printed; the screen stays open and shows no message.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("MineSoilNoticeApproveDialog", "response " + response);
                Gson gson = new Gson();
                // the response body arrives as a quoted, escaped JSON string
                String unescapeStr = StringEscapeUtils.unescapeJava(response.substring(1, response.length() - 1));
                LogUtil.e("MineSoilNoticeApproveDialog", "unescapeStr " + unescapeStr);
                ApiResponseBase responseBase = gson.fromJson(unescapeStr,
                        new TypeToken<ApiResponseBase<String>>() {
                        }
                                .getType());

                // Only code "0" acts; any other code, or a missing code, leaves the screen open
                // with no message.
                if (ValidateUtil.isNotEmpty(responseBase) && ValidateUtil.isNotEmpty(responseBase.code)) {
                    if ("0".equals(responseBase.code)) {
                        ToastUt.showShort(responseBase.message);
                        // The event is posted before finish, on the default bus, for any
                        // subscriber to ApproveEvent.
                        EventBus.getDefault().post(new ApproveEvent());
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_soild_notice_approve;
    }

    /**
     * Inner adapter that binds each approver's username into tv_name of the item_collect row
     * layout.
     */
    class MineSoilNoticeApproveAdapter extends CommonBaseAdapter<ApprovalUsers.UserList> {


        public MineSoilNoticeApproveAdapter(Context context, boolean isOpenLoadMore) {
            super(context, isOpenLoadMore);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_collect;
        }


        @Override
        protected void convert(final ViewHolder holder, ApprovalUsers.UserList data) {
            holder.setText(R.id.tv_name, data.username);
        }
    }

}
