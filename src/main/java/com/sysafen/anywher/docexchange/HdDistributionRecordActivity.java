/*
 * Lists the distribution records of one document, identified by the base id passed in the Intent,
 * and lets the user recover one record or edit its print count. When the canEditPrintNum extra is
 * false, it is a read-only list: the row checkboxes and both action buttons are hidden. In edit
 * mode, the adapter keeps a single selected row in mSelectedPos, with -1 meaning none, and both
 * buttons act on that row. After a successful recovery, or when a PrintNumChangeEvent arrives on
 * the EventBus, the adapter's data and selection are cleared and the list is fetched again.
 * initViews uses fields that HdDistributionRecordActivity_ViewBinding sets, so those bindings must
 * exist before it runs.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.docexchange.bean.HdDistributionRecord;
import com.sysafen.anywher.event.PrintNumChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 环电 派发记录页面和编辑打印份数页面 共用此Activity
 */

public class HdDistributionRecordActivity extends NewBaseActivity {

    private static final String KEY_BASE_ID = "key_base_id";
    private static final String KEY_CAN_EDIT_PRINTNUM = "key_can_Edit_PrintNum";
    private RecordAdapter mAdapter;
    private String mBaseId;
    private boolean mCanEditPrintNum;
    /**
     * These view fields are not private because the binding class assigns them directly.
     */
    public TextView mTvNoData;
    public TextView mTvEditPrint;
    public TextView tvRecover;
    public ProgressBar mProgressbar;
    RecyclerView mRecyclerView;

    public void clickLog() {
        finish();
    }

    public void clickRecover(View v) {
        // Only states "0" (not signed) and "2" (refused) can be recovered. "3" and "1" each get
        // their own toast, and any other value does nothing. Example: a selected row with
        // SIGN_STATE "1" shows the already-signed message and sends no request.
        if (mAdapter.getSelectedPos() != -1) {
            final HdDistributionRecord item = mAdapter.getData().get(mAdapter.getSelectedPos());
            if (!item.data.SIGN_STATE.equals("0") && !item.data.SIGN_STATE.equals("2")) {
                if (item.data.SIGN_STATE.equals("3")) {
                    ToastUt.showShort("不能追回已追回公文");
                } else if (item.data.SIGN_STATE.equals("1")) {
                    ToastUt.showShort("不能追回已签收公文");
                }
            } else {
                DialogUtil.showConfirmationDialog(v.getContext(), "确定", "确定追回公文?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }

                    @Override
                    public void onConfirm() {
                        // The position is read again when the user confirms, not when the dialog
                        // opened, so the id sent is whichever row is selected at that moment.
                        postRecover(mAdapter.getData().get(mAdapter.getSelectedPos()).data.ID);
                    }
                });
            }
        } else {
            ToastUt.showShort("没选中");
        }
    }

    public void clickEdit(View v) {
        LogUtil.d("RecordAdapter", "mAdapter.getSelectedPos()" + mAdapter.getSelectedPos());
        if (mAdapter.getSelectedPos() != -1) {
            // The selected record's ID goes to HdPrintNumDialog. The reload after editing is
            // driven by the PrintNumChangeEvent handler, not by a result from this start.
            v.getContext().startActivity(
                    HdPrintNumDialog.getIntent(v.getContext(), mAdapter.getData().get(mAdapter.getSelectedPos()).data.ID)
            );
        } else {
            ToastUt.showShort("没选中");
        }
    }

    /**
     * 获取启动Intent
     *
     * @param context
     * @param edocBaseId
     * @param canEditPrintNum 是否能编辑打印份数 如果能编辑，右侧会多出“编辑打印份数”按钮
     */
    public static Intent getIntent(Context context, String edocBaseId, boolean canEditPrintNum) {
        Intent intent = new Intent(context, HdDistributionRecordActivity.class);
        intent.putExtra(KEY_BASE_ID, edocBaseId);
        intent.putExtra(KEY_CAN_EDIT_PRINTNUM, canEditPrintNum);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBaseId = getIntent().getStringExtra(KEY_BASE_ID);
        // The flag defaults to false when the extra is missing, which gives the read-only mode.
        mCanEditPrintNum = getIntent().getBooleanExtra(KEY_CAN_EDIT_PRINTNUM, false);
        mAdapter = new RecordAdapter(this, true);
        mAdapter.setCanEditPrintNum(mCanEditPrintNum);

        // In read-only mode both buttons are hidden, so clickEdit and clickRecover can only be
        // reached when editing is allowed.
        if (!mCanEditPrintNum) {
            mTvEditPrint.setVisibility(View.GONE);
            tvRecover.setVisibility(View.GONE);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method in this class, which onMessageEvent
        // provides. The matching unregister in onDestroy stops the bus from delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        getData();
    }


    public void getData() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<HdDistributionRecord>>>(this) {
            @Override
            protected ApiResponseBase<List<HdDistributionRecord>> doInBackground(Void... voids) {
                HttpClientService httpClientService =
                        new HttpClientService(HdDistributionRecordActivity.this, HdDistributionRecordActivity.this.getClass().getName());
                return httpClientService.getHdDistributionRecord(mBaseId);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<HdDistributionRecord>> docRecBeanDocApiBase) {
                // The progress bar is hidden whatever the outcome. A non-empty list replaces the
                // adapter's data and adds an end-of-list footer. A null response or an empty list
                // shows the no-data text instead, and INVISIBLE keeps the list's layout space.
                mProgressbar.setVisibility(View.GONE);
                if (ValidateUtil.isNotEmpty(docRecBeanDocApiBase) && ValidateUtil.isNotEmpty(docRecBeanDocApiBase.data)) {
                    mAdapter.setNewData(docRecBeanDocApiBase.data);
                    mAdapter.setLoadEndView(R.layout.load_end_layout);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distribution_record;
    }

    /**
     * The confirm dialog passes a single record ID as ids.
     */
    public void postRecover(final String ids) {
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpClientService httpClientService =
                        new HttpClientService(HdDistributionRecordActivity.this, HdDistributionRecordActivity.this.getClass().getName());
                return httpClientService.postHdRecover(ids);
            }

            @Override
            protected void onSafePostExecute(Boolean b) {
                // Only a true result gives feedback: the selection is cleared and the list
                // reloaded so the new sign state appears. Any other outcome shows nothing.
                if (b) {
                    ToastUt.showShort("追回成功");
                    mAdapter.cleanSelect();
                    getData();
                }
            }
        }.execute();
    }

    //事件刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PrintNumChangeEvent event) {
        // Handled on the main thread, because the handler touches the adapter and views.
        mAdapter.cleanSelect();
        mAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Its own copy of mCanEditPrintNum decides whether row checkboxes are shown. mSelectedPos is
     * the adapter position of the single checked row, or -1.
     */
    private class RecordAdapter extends CommonBaseAdapter<HdDistributionRecord> {
        private boolean mCanEditPrintNum;
        private int mSelectedPos = -1;

        RecordAdapter(Context context, boolean isOpenLoadMore) {
            super(context, isOpenLoadMore);
        }

        void setCanEditPrintNum(boolean canEditPrintNum) {
            mCanEditPrintNum = canEditPrintNum;
        }

        int getSelectedPos() {
            return mSelectedPos;
        }

        void cleanSelect() {
            // This empties the activity's mAdapter, the same instance, before a reload. Resetting
            // mSelectedPos keeps a stale position from pointing into the new data.
            mAdapter.cleanData();
            mAdapter.notifyDataSetChanged();
            mSelectedPos = -1;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_distribution_record;
        }

        @Override
        protected void convert(final ViewHolder holder, final HdDistributionRecord dataRecord) {
            HdDistributionRecord.Data data = dataRecord.data;
            holder.setText(R.id.tv_send_organ_name, data.DISPATCH_PERSON_NAME);
            holder.setText(R.id.tv_sign_organ_name, data.SIGN_PERSON_NAME);
            holder.setText(R.id.tv_dispatch_time, data.DISPATCH_TIME);
            holder.setText(R.id.tv_read_time, data.SIGN_TIME);
            holder.setText(R.id.tv_sign_organ, data.SIGN_ORGAN_NAME);
            holder.setText(R.id.tv_print_num, String.valueOf(data.PRINT_NUM));
            holder.setText(R.id.tv_sign_opinion, data.SIGN_OPINION);
            //0 未签收 1已经签收  2拒绝签收 3已经追回
            if ("0".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "未签收");
            } else if ("1".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "已签收");
            } else if ("2".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "已拒签");
            } else if ("3".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "已追回");
            }
            // setViewGone(true) hides the checkbox in read-only mode, so no row can be selected
            // there.
            if (mCanEditPrintNum) {
                holder.setViewGone(R.id.cb_select, false);
            } else {
                holder.setViewGone(R.id.cb_select, true);
            }
            CheckBox checkBox = holder.getView(R.id.cb_select);
            // The old listener is cleared before setChecked so this setChecked call does not fire
            // the previous row's listener on a recycled view.
            checkBox.setOnCheckedChangeListener(null);
            // Only the row whose current position equals mSelectedPos is drawn checked, which
            // keeps the selection single.
            checkBox.setChecked(mSelectedPos == holder.getAdapterPosition());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    //点击勾选
                    if (mSelectedPos != holder.getAdapterPosition()) {
                        LogUtil.d("RecordAdapter", "in not same position");
                        mSelectedPos = holder.getAdapterPosition();
                        if (mSelectedPos != -1) {
                            specialUpdate();
                        }
                    } else {
                        LogUtil.d("RecordAdapter", "in same postion");
                        LogUtil.d("RecordAdapter", "ischeck" + b);
                        // Unchecking the selected row clears the selection. A true value on the
                        // same row leaves it as it is.
                        if (!b) {//取消勾选
                            LogUtil.d("RecordAdapter", "in cancel");

                            mSelectedPos = -1;
                        }
                    }
                }
            });
        }

        //通过Handler延后刷新列表
        private void specialUpdate() {
            // The Handler uses the looper of the thread that creates it, here the main thread, so
            // notifyDataSetChanged runs on a later pass rather than inside the checkbox's own
            // change callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }
}
