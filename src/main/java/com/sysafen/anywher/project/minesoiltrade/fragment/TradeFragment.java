/*
 * Fragment that shows the fragment_trade layout; its view and data setup hooks are empty.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;

public class TradeFragment extends NewBaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initData() {

    }

    /**
     * Returns a new TradeFragment carrying an empty argument Bundle.
     */
    public static TradeFragment newInstance(String noticeContentId) {
        TradeFragment fragment = new TradeFragment();
        Bundle args = new Bundle();
        // Setting the Bundle means getArguments() returns a non-null but empty Bundle for
        // fragments built here.
        fragment.setArguments(args);
        return fragment;
    }

}
