/*
 * Hosts the pages of HdDocumentPostTabAdapter in a ViewPager linked to a TabLayout, and listens on
 * EventBus for SaveDocumentEvent to tell the adapter which list to reload. Registration happens in
 * onCreate and removal in onDestroy, so events arrive for the whole life of the activity. initData
 * uses the pager that initViews finds.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.docexchange.adapter.HdDocumentPostTabAdapter;
import com.sysafen.anywher.event.SaveDocumentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 环电公文发文: the registration form and the draft, sent and voided lists in tabs. A saved or
 * distributed document refreshes the list it lands in.
 */
public class HdDocumentPostActivity extends NewBaseActivity {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    HdDocumentPostTabAdapter mAdapter;

    public static Intent getIntent(Context context) {
        // Builds an intent with no extras; the activity reads nothing from it.
        return new Intent(context, HdDocumentPostActivity.class);
    }

    public void clickLogOut() {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.vp_pager);
    }

    @Override
    protected void initData() {
        mAdapter = new HdDocumentPostTabAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // All four pages stay alive, so the draft and sent lists exist when a save event arrives.
        mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager takes the tab titles from the adapter and keeps the tabs and pages in
        // step in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_post;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * A distributed document shows in the sent list, a saved or copied one in the drafts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SaveDocumentEvent event) {
        // Relies on mAdapter having been created in initData before any event arrives.
        if (event.isDistribute) {
            mAdapter.refreshReleaseDoc();
        } else {
            mAdapter.refreshReadyDoc();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bus no longer holds this destroyed activity, and later SaveDocumentEvents
        // skip it.
        EventBus.getDefault().unregister(this);
    }
}
