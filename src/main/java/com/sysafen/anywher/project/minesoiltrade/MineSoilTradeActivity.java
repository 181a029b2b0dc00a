/*
 * Shows a grid of notice categories for one of two trade kinds, chosen by the integer extra under
 * KEY_ACTIVITY_TYPE. initData opens a loading dialog and runs synLogin in the background. When the
 * login result has code 0, synLogin builds a session string from three stored preferences and the
 * returned data, stores it in HttpClientUtil.mSessionId, and only then starts
 * queryNoticeTypeSumList. When that list arrives, initMenuData puts it into a three-column grid.
 * Tapping a cell opens MineSoilTradeListActivity for that category, carrying the same activity
 * type.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.BaseSwipeRefreshActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.project.entity.CaResult;
import com.sysafen.anywher.project.entity.NoticeTypeSumList;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class MineSoilTradeActivity extends BaseSwipeRefreshActivity {

    // 通过intent对象传值
    public static final String KEY_ACTIVITY_TYPE = "key_activity_type";
    // 土矿标识
    public static final int TYPE_TU_KUANG = 1;
    // 产权标识
    public static final int TYPE_CHAN_QUAN = 2;


    public static final String TYPE = "type";
    public static final String FLOW = "flow";

    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    @BindView(R.id.welcome_text)
    TextView mWelcone;
    @BindView(R.id.rv_government_procurement)
    RecyclerView recyclerView;

    /**
     * A value of 1 selects the TYPE_TU_KUANG title; any other value selects the other title,
     * including the 0 default when the extra is missing. The adapter also reads it when it builds
     * each cell's intent.
     */
    private int mActivityType;

    /**
     * Created and shown in initData, then cancelled as the first step of the login callback
     * whatever the result holds, so it never waits for the second request.
     */
    private AlertDialog mLoadingDialog;

    /**
     * A static overload that takes a Context, so the inherited no-argument getIntent() used in
     * initViews still returns this activity's own intent.
     */
    public static Intent getIntent(Context context, int activityType) {
        Intent intent = new Intent(context, MineSoilTradeActivity.class);
        intent.putExtra(KEY_ACTIVITY_TYPE, activityType);
        return intent;
    }

    /**
     * Only calls finish; nothing else is cleared.
     */
    @OnClick(R.id.log_image)
    public void logOut() {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mActivityType = getIntent().getIntExtra(KEY_ACTIVITY_TYPE, 0);
        if (mActivityType == TYPE_TU_KUANG) {
            mWelcone.setText("土矿交易");
        } else {
            mWelcone.setText("产权交易");
        }
    }

    @Override
    protected void initData() {
        setSwipeRefreshEnabled(false);
        // The dialog must exist before synLogin starts, because the login callback calls cancel on
        // it.
        mLoadingDialog = DialogUtil.showLoadingDialog(this, null);
        mLoadingDialog.show();
        synLogin();
    }

    private void synLogin() {
        new SafeAsyncTask<Void, Void, CaResult>(this) {

            @Override
            protected void onSafePostExecute(CaResult result) {
                mLoadingDialog.cancel();
                // When ValidateUtil.isNotEmpty rejects the result, nothing more runs: no toast, no
                // grid, and the dialog is already gone.
                if (ValidateUtil.isNotEmpty(result)) {
                    // Code 0 is the only success path; any other code shows result.result as a
                    // toast, and the category query is never started.
                    if (result.code == 0) {

                        // The substring below keeps what follows the first ";". When there is no
                        // ";", indexOf gives -1, the start becomes 0 and the whole id is kept.
                        // Example: session "a;b", data 42 and token "t" give "b;userId=42;t;".
                        String sessionId = (String) SharedPreferencesUtils.getParam(Constants.ORIGIN_SSID, "");
                        String userName = (String) SharedPreferencesUtils.getParam(Constants.SSO_TOKEN, "");
                        String mstUserId = (String) SharedPreferencesUtils.getParam(Constants.MST_USERID, "");

                        // 组合会话标识：原会话分号后部分 + 用户ID + 单点登录令牌
                        String subSessionId = sessionId.substring(sessionId.indexOf(";") + 1) + ";userId=" + result.data + ";" + userName + ";";

                        LogUtil.e("MineSoilTradeActivity", "------- subSessionId set --------");

                        // Assigned through the class name, so the field is static and process-wide
                        // and outlives this screen. It is set before queryNoticeTypeSumList
                        // starts, so the next request is issued only after the new value is in
                        // place.
                        HttpClientUtil.mSessionId = subSessionId;


                        queryNoticeTypeSumList();
                    } else {
                        ToastUt.showShort(result.result);
                    }
                }
            }

            @Override
            protected CaResult doInBackground(Void... params) {
                // Each task makes its own HttpClientService from the activity and the task's class
                // name. cqCa runs off the main thread, and its CaResult is handed to
                // onSafePostExecute.
                HttpClientService service = new HttpClientService(MineSoilTradeActivity.this, this.getClass().getName());
                return service.cqCa();


            }
        }.execute();
    }

    /**
     * Called only from the successful login branch, and it shows no loading dialog of its own.
     */
    public void queryNoticeTypeSumList() {

        new SafeAsyncTask<Void, Void, ApiResponseBase<List<NoticeTypeSumList>>>(this) {

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<NoticeTypeSumList>> noticeTypeSumListApiResponseBase) {

                // Both the response and its data list must pass isNotEmpty; otherwise the grid is
                // left without an adapter and no message is shown.
                if (ValidateUtil.isNotEmpty(noticeTypeSumListApiResponseBase)) {
                    if (ValidateUtil.isNotEmpty(noticeTypeSumListApiResponseBase.data)) {

                        initMenuData(noticeTypeSumListApiResponseBase.data);
                    }
                }

            }

            @Override
            protected ApiResponseBase<List<NoticeTypeSumList>> doInBackground(Void... params) {
                HttpClientService service = new HttpClientService(MineSoilTradeActivity.this, this.getClass().getName());
                return service.queryNoticeTypeSumList();
            }
        }.execute();
    }

    /**
     * Builds a fresh adapter and layout manager on every call, so a second call replaces the whole
     * grid rather than appending. Cells fill three per row: a list of 8 takes three rows, and the
     * last row holds two.
     */
    public void initMenuData(List<NoticeTypeSumList> list) {
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        GovernmentProcurementAdapter adapter = new GovernmentProcurementAdapter(MineSoilTradeActivity.this);
        adapter.setData(list);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_government_procurement;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Non-static inner class, so convert can read the enclosing activity's mActivityType when it
     * builds each intent.
     */
    public class GovernmentProcurementAdapter extends CommonBaseAdapter<NoticeTypeSumList> {
        private Activity activity;

        public GovernmentProcurementAdapter(Context context) {
            super(context, false);

            // The constructor's Context must be an Activity or this cast throws; initMenuData
            // passes the enclosing activity.
            activity = (Activity) context;
        }

        @Override
        protected void convert(ViewHolder viewHolder, NoticeTypeSumList noticeTypeSuList) {

            viewHolder.setText(R.id.tv_government_procurement, noticeTypeSuList.typename);
            // The icon depends on the cell's place in the list, not on the item's type, so
            // reordering the server list changes which icon a category gets. Positions 8 and above
            // set no image and keep whatever the item view already shows.
            int position = viewHolder.getAdapterPosition();
            if (position == 0) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.central_review);
            } else if (position == 1) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.answer);
            } else if (position == 2) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.central_notice);
            } else if (position == 3) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.bid_winning_notice);
            } else if (position == 4) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.process_bulletin);
            } else if (position == 5) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.dudaozhuanlan);
            } else if (position == 6) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.first_draft);
            } else if (position == 7) {
                viewHolder.getImageView(R.id.iv_government_procurement).setImageResource(R.drawable.bin_file);
            }
            viewHolder.getTextView(R.id.tv_flow_government_procurement).setText(noticeTypeSuList.sum + "");


            // A new intent is built on every bind and captured by the listener below. It carries
            // the outer activity type plus this item's type and typename, and
            // MineSoilTradeListActivity uses the typename for its title.
            final Intent intent = MineSoilTradeListActivity.getIntent(activity, mActivityType, noticeTypeSuList.type, noticeTypeSuList.typename);

            viewHolder.getView(R.id.rl_government_procurement).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.startActivity(intent);
                }
            });

        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.grid_item_government_procurement;
        }
    }

}
