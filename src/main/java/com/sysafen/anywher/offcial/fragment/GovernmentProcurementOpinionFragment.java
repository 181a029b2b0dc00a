/*
 * Lists the review opinions for one government procurement item, with pull-to-refresh. initViews
 * finds the swipe layout and list and makes this fragment the refresh listener. initData reads the
 * item ID and activity type, sets up a vertical list with the adapter and loads once. loadData
 * fetches the opinions on a background task and flattens the rounds into one list, and each pull
 * repeats it.
 */
package com.sysafen.anywher.offcial.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.OpinionFromAdapter;
import com.sysafen.anywher.base.fragment.BaseSwipeRefreshFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.BulidingOpinion;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 政府采购
 */
public class GovernmentProcurementOpinionFragment extends BaseSwipeRefreshFragment {

    private OpinionFromAdapter mAdapter;
    private int activity_type;
    private int item_type;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private String mId;
    @Override
    protected void initViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Set here so that onRefresh below answers the pull gesture.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        activity_type = getArguments().getInt("activity_type");
        item_type = getArguments().getInt(GovernmentProcurementListFragment.FRAGMENT_TYPE_KEY);
        mId = getArguments().getString("id_key");

        // The adapter is built in initData rather than initViews, so loadData must not run before
        // initData.
        mAdapter = new OpinionFromAdapter(getActivity() , false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    /**
     * 审核意见：各轮审核（每次退回后重新审核为一轮）的意见依次列出
     */
    private void loadData() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<List<BulidingOpinion>>>>(getActivity()) {

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<List<BulidingOpinion>>> apiBase) {
                // The spinner is stopped whatever came back.
                swipeRefreshLayout.setRefreshing(false);
                List<BulidingOpinion> opinions = new ArrayList<>();
                // Rounds are appended in the order the server sends them; a null or empty response
                // leaves the list empty, and setData is still called with it.
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data)) {
                    for (List<BulidingOpinion> round : apiBase.data) {
                        opinions.addAll(round);
                    }
                }
                mAdapter.setData(opinions);
            }

            @Override
            protected ApiResponseBase<List<List<BulidingOpinion>>> doInBackground(Void... voids) {
                HttpClientService client = new HttpClientService(getActivity(), getClass().getName());
                // Every call sends the same ID and activity type; there is no paging.
                return client.getNewGPOpinion(mId, activity_type);
            }
        }.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_government_procurement_opinion;
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
