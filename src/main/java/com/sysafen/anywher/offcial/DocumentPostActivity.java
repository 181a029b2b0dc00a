/*
 * Hosts the document post pages in a tabbed pager and listens on the default EventBus for save and
 * dispatch events. Each event is routed to the adapter's refresh of the draft list, the sent list
 * or both. The views are found in initViews and the adapter is built in initData. Event delivery
 * is tied to the onCreate/onDestroy pair.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.DocumentPostTabAdapter;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.event.DispatchDocumentEvent;
import com.sysafen.anywher.event.SaveDocumentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公文发文: the registration form and the draft, sent and voided lists in tabs. A saved or
 * distributed document refreshes the list it lands in.
 */
public class DocumentPostActivity extends NewBaseActivity {
    TabLayout mTabLayout;
    ViewPager mViewPager;
    DocumentPostTabAdapter mAdapter;

    /**
     * Builds the launch intent; no extras are needed.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, DocumentPostActivity.class);
    }

    /**
     * Only closes the screen; nothing on the pages is saved here.
     */
    public void clickLogOut() {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
    }

    @Override
    protected void initData() {
        mAdapter = new DocumentPostTabAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // All four pages stay alive, so the draft and sent lists exist when a save event arrives.
        mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager takes the tab titles from the adapter and keeps the selected tab and
        // the shown page in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_post;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration starts after super.onCreate. It is paired with the unregister in onDestroy,
        // without which the bus would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    /**
     * A distributed document shows in the sent list, a saved one in the drafts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SaveDocumentEvent event) {
        if (event.isDistribute) {
            mAdapter.refreshReleaseDoc();
        } else {
            mAdapter.refreshReadyDoc();
        }
    }

    /**
     * A draft distributed from its detail screen leaves the drafts for the sent list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DispatchDocumentEvent event) {
        mAdapter.refreshReadyDoc();
        mAdapter.refreshReleaseDoc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching an adapter whose pages are going away.
        EventBus.getDefault().unregister(this);
    }
}
