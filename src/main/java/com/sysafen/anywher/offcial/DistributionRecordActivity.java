/*
 * Lists the distribution records of one document and lets a user pick a single record to recall it
 * or to edit its print count. The document id and the edit permission arrive as intent extras
 * built by getIntent and are read in initViews; initData then loads the records through getData.
 * The inner adapter holds the single selected position, which clickRecover and clickEdit read. A
 * successful recall, or a PrintNumChangeEvent received over EventBus between onCreate and
 * onDestroy, clears the selection and reloads the list.
 */
package com.sysafen.anywher.offcial;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.beans.DocRecBean;
import com.sysafen.anywher.event.PrintNumChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.views.PrintNumDialog;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistributionRecordActivity extends NewBaseActivity {

    /**
     * Extra keys shared by getIntent and initViews; both must use the same strings for the values
     * to reach the screen.
     */
    private static final String KEY_BASE_ID = "key_base_id";
    private static final String KEY_CAN_EDIT_PRINTNUM = "key_can_Edit_PrintNum";
    private String mBaseId;
    private boolean mCanEditPrintNum;
    private RecordAdapter mAdapter;

    @BindView(R.id.tv_edit_print)
    public TextView mTvEditPrint;
    @BindView(R.id.progressbar)
    public ProgressBar mProgressbar;
    @BindView(R.id.tv_no_data)
    public TextView mTvNoData;
    @BindView(R.id.tv_recover)
    public TextView tvRecover;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @OnClick(R.id.log_image)
    public void clickLog() {
        finish();
    }

    /**
     * Recall is offered only for records in sign state "0" (not signed) or "2" (refused), after a
     * confirmation dialog. State "3" (already recalled) and state "1" (signed) only show a toast,
     * and any other state does nothing.
     */
    @OnClick(R.id.tv_recover)
    public void clickRecover(final View view) {
        if (mAdapter.getSelectedPos() != -1) {
            final DocRecBean docRecBean = mAdapter.getData().get(mAdapter.getSelectedPos());
            if (docRecBean.SIGN_STATE.equals("0") || docRecBean.SIGN_STATE.equals("2")) {
                DialogUtil.showConfirmationDialog(view.getContext(), "确定", "确定追回公文?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The id is read again from the current selection when the user confirms,
                        // not from the docRecBean captured before the dialog opened.
                        postRecover(mAdapter.getData().get(mAdapter.getSelectedPos()).ID);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            } else if (docRecBean.SIGN_STATE.equals("3")) {
                ToastUt.showShort("不能追回已追回公文");
            } else if (docRecBean.SIGN_STATE.equals("1")) {
                ToastUt.showShort("不能追回已签收公文");
            }
        } else {
            ToastUt.showShort("没选中");
        }
    }

    /**
     * Opens the print-count dialog screen for the selected record's ID; with nothing selected it
     * only shows a toast.
     */
    @OnClick(R.id.tv_edit_print)
    public void clickEdit(View view) {
        LogUtil.d("RecordAdapter", "mAdapter.getSelectedPos()" + mAdapter.getSelectedPos());
        if (mAdapter.getSelectedPos() == -1) {
            ToastUt.showShort("没选中");
            return;
        } else {
            view.getContext().startActivity(PrintNumDialog.getIntent(view.getContext(), mAdapter.getData().get(mAdapter.getSelectedPos()).ID));
        }
    }

    /**
     * Builds the launch intent; canEditPrintNum false hides both action buttons and the row
     * checkboxes, so no record can be selected.
     */
    public static Intent getIntent(Context context, String edocBaseId, boolean canEditPrintNum) {
        Intent intent = new Intent(context, DistributionRecordActivity.class);
        intent.putExtra(KEY_BASE_ID, edocBaseId);
        intent.putExtra(KEY_CAN_EDIT_PRINTNUM, canEditPrintNum);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distribution_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBaseId = getIntent().getStringExtra(KEY_BASE_ID);
        // A missing extra defaults to false, which gives the restricted mode with no selection or
        // actions.
        mCanEditPrintNum = getIntent().getBooleanExtra(KEY_CAN_EDIT_PRINTNUM, false);
        // The adapter is created with load-more turned on; setLoadEndView in getData supplies its
        // end-of-list view.
        mAdapter = new RecordAdapter(this, true);
        mAdapter.setCanEditPrintNum(mCanEditPrintNum);
        if (!mCanEditPrintNum) {
            mTvEditPrint.setVisibility(View.GONE);
            tvRecover.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Runs the request off the UI thread and, on return, hides the progress bar. With rows it
     * replaces the adapter data; otherwise it shows the no-data text and hides the list while
     * keeping its space.
     */
    public void getData() {
        new SafeAsyncTask<Void, Void, DocApiBase<DocRecBean>>(this) {

            @Override
            protected DocApiBase<DocRecBean> doInBackground(Void... params) {
                return new HttpClientService(DistributionRecordActivity.this, DistributionRecordActivity.this.getClass().getName()).getDistributionRecord(mBaseId);
            }

            @Override
            protected void onSafePostExecute(DocApiBase<DocRecBean> datas) {
                mProgressbar.setVisibility(View.GONE);
                if (ValidateUtil.isNotEmpty(datas) && ValidateUtil.isNotEmpty(datas.rows)) {
                    mAdapter.setNewData(datas.rows);
                    mAdapter.setLoadEndView(R.layout.load_end_layout);
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();
    }

    /**
     * ids is the selected record's ID; on a true result the selection is cleared and the list
     * reloaded, while a false result shows nothing.
     */
    public void postRecover(final String ids) {
        new SafeAsyncTask<Void, Void, Boolean>(this) {

            @Override
            protected Boolean doInBackground(Void... params) {
                return new HttpClientService(DistributionRecordActivity.this, DistributionRecordActivity.this.getClass().getName()).postRecover(ids);
            }

            @Override
            protected void onSafePostExecute(Boolean result) {
                if (result) {
                    ToastUt.showShort("追回成功");
                    mAdapter.cleanSelect();
                    getData();
                }
            }
        }.execute();
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly; the selection is
     * cleared so that a stored position does not point into the reloaded list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PrintNumChangeEvent event) {
        mAdapter.cleanSelect();
        mAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events reach the
        // activity only between those calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * mSelectedPos is the adapter position of the one checked row, or -1 when none is checked.
     * Only one box shows as checked after a refresh, because each bind checks a box only when its
     * position matches.
     */
    private class RecordAdapter extends CommonBaseAdapter<DocRecBean> {

        /**
         * Shadows the activity's flag of the same name; it is set through setCanEditPrintNum and
         * decides whether rows show a checkbox.
         */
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

        /**
         * Calls cleanData and a refresh on the activity's adapter, which is this same instance,
         * then drops the selection.
         */
        void cleanSelect() {
            mAdapter.cleanData();
            mAdapter.notifyDataSetChanged();
            mSelectedPos = -1;
        }

        @Override
        protected void convert(final ViewHolder holder, final DocRecBean data) {
            holder.setText(R.id.tv_send_organ_name, data.DISPATCH_PERSON_NAME);
            holder.setText(R.id.tv_sign_organ_name, data.SIGN_PERSON_NAME);
            holder.setText(R.id.tv_dispatch_time, data.DISPATCH_TIME);
            holder.setText(R.id.tv_read_time, data.SIGN_TIME);
            holder.setText(R.id.tv_sign_organ, data.SIGN_ORGAN_NAME);
            holder.setText(R.id.tv_print_num, String.valueOf(data.PRINT_NUM));
            // Maps sign-state codes to labels: "0" not signed, "1" signed, "2" refused, "3"
            // recalled.
            if ("0".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "未签收");
            } else if ("1".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "已签收");
            } else if ("2".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "已拒签");
            } else if ("3".equals(data.SIGN_STATE)) {
                holder.setText(R.id.tv_sign_state, "已追回");
            }
            // setViewGone(id, true) hides the checkbox, so without edit rights no row can be
            // selected.
            if (mCanEditPrintNum) {
                holder.setViewGone(R.id.cb_select, false);
            } else {
                holder.setViewGone(R.id.cb_select, true);
            }
            CheckBox view = holder.getView(R.id.cb_select);
            // The old listener is cleared before setting, so a recycled view's old listener is not
            // fired by this call.
            view.setOnCheckedChangeListener(null);
            // Example: after row 2 is chosen, a rebind gives row 2 a checked box and row 0 an
            // unchecked one.
            view.setChecked(mSelectedPos == holder.getAdapterPosition() ? true : false);
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                    // Checking a different row stores its position and refreshes all rows so that
                    // the previous box unchecks. getAdapterPosition is -1 when the holder has no
                    // position, which leaves nothing selected and skips the refresh.
                    if (mSelectedPos != holder.getAdapterPosition()) {
                        LogUtil.d("RecordAdapter", "in not same position");
                        mSelectedPos = holder.getAdapterPosition();
                        if (mSelectedPos != -1) {
                            specialUpdate();
                        }
                    } else {
                        LogUtil.d("RecordAdapter", "in same postion");
                        LogUtil.d("RecordAdapter", "ischeck" + ischeck);
                        // Unchecking the selected row clears the selection; checking it again
                        // keeps the position unchanged.
                        if (!ischeck) {
                            LogUtil.d("RecordAdapter", "in cancel");
                            mSelectedPos = -1;
                        }
                    }

                }
            });
        }

        /**
         * The refresh is posted to the Handler of the calling thread, the UI thread here, so it
         * runs after the checkbox callback returns instead of rebinding rows from inside it.
         */
        private void specialUpdate() {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_distribution_record;
        }
    }
}
