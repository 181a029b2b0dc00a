/*
 * Shows a paged list of mine soil trade notices and opens the detail screen for a tapped one.
 * BaseRecycleFragment drives the flow: its request hook calls loadData, which fetches one page for
 * mPostType in the background and hands the rows back to the base class. A search query restarts
 * paging from 0 with a key. A CommitReviewEvent from the commit screen refreshes the list; the
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, keeping the
 * subscription in step with its life.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.event.CommitReviewEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.project.adapter.MineSoilTradeListItemlAdapter;
import com.sysafen.anywher.project.entity.MineSoilTradeNotice;
import com.sysafen.anywher.project.minesoiltrade.MineSoilTradeDetialActivity;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSoilTradeListFragment extends BaseRecycleFragment<MineSoilTradeNotice> {


    private MineSoilTradeListItemlAdapter mAdapter;
    private int mActivityType;
    private int mPostType;


    public static String POST_KEY = "post_key";

    /**
     * postType selects which notice list is queried; activityType is passed on to the detail
     * screen.
     */
    public static MineSoilTradeListFragment newInstance(int activityType, int postType) {
        MineSoilTradeListFragment fragment = new MineSoilTradeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POST_KEY, postType);
        bundle.putInt("key_activity_type", activityType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void sendRequestData() {
        loadData(null);
    }

    /**
     * key is null for normal paging and holds the search text for a query. A normal success
     * appends rows through loadDataSuccess and advances mPage: after onRefresh sets it to 0, a
     * first page with rows leaves it at 1 for the next request. A search success goes to
     * loadSearchDataSuccess and leaves mPage alone. A null reply or no rows calls
     * loadDataCompleteNoData with the same key.
     */
    private void loadData(final String key) {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<MineSoilTradeNotice>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiResponseBase<List<MineSoilTradeNotice>> apiBase) {
                LogUtil.d("BuildingProjectListFragment", "apiBase" + apiBase);
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data)) {
                    if (key != null) {
                        loadSearchDataSuccess(apiBase.data);
                    } else {
                        loadDataSuccess(apiBase.data);
                        mPage++;
                    }
                } else {
                    loadDataCompleteNoData(key);
                }
            }

            @Override
            protected ApiResponseBase<List<MineSoilTradeNotice>> doInBackground(Void... params) {
                HttpClientService httpClientService = new HttpClientService(getActivity(), this.getClass().getName());
                return httpClientService.queryAllNoticeList(mPostType, mPage, key);
            }
        }.execute();
    }


    @Override
    protected CommonBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    protected void initData() {
        mActivityType = getArguments().getInt("key_activity_type", 0);
        mPostType = getArguments().getInt(POST_KEY);
        // After the arguments: super.initData() sends the first request, which reads mPostType.
        super.initData();

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The adapter is built in initViews, so getAdapter has it once views exist; a tap passes
        // the item's id and classify to the detail activity.
        mAdapter = new MineSoilTradeListItemlAdapter(getActivity(), true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<MineSoilTradeNotice>() {
            @Override
            public void onItemClick(ViewHolder holder, final MineSoilTradeNotice s, int position) {
                holder.getContext().startActivity(MineSoilTradeDetialActivity.getIntent(holder.getContext(),
                        mActivityType, s.id, s.classify));

            }

        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_project_list;
    }


    @Override
    public void onQuery(String query) {
        super.onQuery(query);
        onRefresh(query);

    }

    /**
     * Runs on the main thread after the commit fragment posts this event for a successful
     * approval, so the list reflects the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommitReviewEvent event) {
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除注册
        EventBus.getDefault().unregister(this);
    }



    /**
     * This is the search path: it restarts paging at 0 and loads with the query as key.
     */
    private void onRefresh(String key) {
        mPage = 0;
        loadData(key);

    }


}
