package com.sysafen.anywher.offcial.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.OpinionFromAdapter;
import com.sysafen.anywher.base.fragment.BaseSwipeRefreshFragment;

/**
 * 政府采购
 */
public class GovernmentProcurementOpinionFragment extends BaseSwipeRefreshFragment {

    private OpinionFromAdapter mAdapter;
    private int activity_type;
    private int item_type;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    @Override
    protected void initViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

    }

    @Override
    protected void initData() {
        activity_type = getArguments().getInt("activity_type");
        item_type = getArguments().getInt(GovernmentProcurementListFragment.FRAGMENT_TYPE_KEY);

        // The RecyclerView is wired in initData because it needs the adapter; initViews must run
        // first or recyclerView is null.
        mAdapter = new OpinionFromAdapter(getActivity() , false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_government_procurement_opinion;
    }

    @Override
    public void onRefresh() {

    }
}
