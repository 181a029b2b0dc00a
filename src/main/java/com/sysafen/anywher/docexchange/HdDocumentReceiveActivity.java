/*
 * Shows received documents as tabbed pages: a tab adapter supplies the pages to a ViewPager, and
 * the TabLayout mirrors them. The log_image click wired in HdDocumentReceiveActivity_ViewBinding
 * calls logOut, which finishes the screen.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.docexchange.adapter.HdDocumentReceiveTabAdapter;

public class HdDocumentReceiveActivity extends NewBaseActivity {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    HdDocumentReceiveTabAdapter mAdapter;

    public void logOut() {
        finish();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HdDocumentReceiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager =  findViewById(R.id.vp_pager);
    }

    @Override
    protected void initData() {
        // The adapter is given the platform FragmentManager, not a support-library one. This
        // relies on initViews having already set mViewPager.
        mAdapter = new HdDocumentReceiveTabAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPager.setOffscreenPageLimit(3);
        // The tabs are built from the adapter, so this call must follow setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_doc_receive;
    }
}
