/*
 * Lists the entries of a notice's expand.allFlows in a vertical RecyclerView through
 * MineSoilTradeOpinionFromAdapter. The NoticeDetail comes in through the arguments. initViews
 * reads it and finds the RecyclerView, and initData then builds the adapter and hands it the
 * flows, so initViews must have run first.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.project.adapter.MineSoilTradeOpinionFromAdapter;
import com.sysafen.anywher.project.entity.NoticeDetail;

public class MineSoilTradeOpinionFragment extends NewBaseFragment {

    private RecyclerView recyclerView;
    private MineSoilTradeOpinionFromAdapter mAdapter;
    private String mId;
    private int mType;
    private NoticeDetail mNoticeDetail;

    /**
     * These are the argument keys shared by newInstance and initViews.
     */
    public static String KEY_FRAGMENT_TYPE = "key_fragment_type";
    public static String KEY_DATA = "key_data";
    public static String KEY_ID = "key_id";
    public static String KEY_TYPE = "key_type";



    /**
     * The detail must be Serializable to travel in the Bundle, and must carry expand with allFlows
     * for loadData to fill the list.
     */
    public static MineSoilTradeOpinionFragment newInstance(String noticeId, int activityType,
                                                           int fragmentType, NoticeDetail noticeDetail) {
        Bundle args = new Bundle();
        MineSoilTradeOpinionFragment fragment = new MineSoilTradeOpinionFragment();
        args.putString(KEY_ID, noticeId);
        args.putInt(KEY_TYPE, activityType);
        args.putInt(KEY_FRAGMENT_TYPE, fragmentType);
        args.putSerializable(KEY_DATA, noticeDetail);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews(View view) {
        mType = getArguments().getInt(KEY_TYPE);
        mId = getArguments().getString(KEY_ID);
        mNoticeDetail = (NoticeDetail) getArguments().getSerializable(KEY_DATA);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }




    @Override
    protected void initData() {
        mAdapter = new MineSoilTradeOpinionFromAdapter(getActivity(),false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // Requires mNoticeDetail and its expand to be non-null; the adapter receives allFlows as
        // it is.
        mAdapter.setData(mNoticeDetail.expand.allFlows);
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center_recheck_opinion;
    }
}
