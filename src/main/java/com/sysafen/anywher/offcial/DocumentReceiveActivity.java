/*
 * Shows a tab strip over a ViewPager whose pages come from DocumentReceiveTabAdapter, and finishes
 * when log_image is tapped. initViews finds the tab layout and pager. initData relies on both to
 * attach the adapter and link the tabs to the pages.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.OnClick;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.DocumentReceiveTabAdapter;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.utils.LogUtil;

public class DocumentReceiveActivity extends NewBaseActivity {
  TabLayout mTabLayout;
  ViewPager mViewPager;
  DocumentReceiveTabAdapter mAdapter;

  @OnClick(R.id.log_image)
  public void logOut() {
    finish();
  }

  public static Intent getIntent(Context context) {
    return new Intent(context,DocumentReceiveActivity.class);
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    LogUtil.e("aaaa","in DocumentReceiveActivity");
    mTabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
    mViewPager = (ViewPager) this.findViewById(R.id.vp_pager);

  }

  @Override
  protected void initData() {
    mAdapter = new DocumentReceiveTabAdapter(getFragmentManager());
    mViewPager.setAdapter(mAdapter);
    // Keeps up to three pages on each side of the current one alive, so moving between nearby tabs
    // does not rebuild them.
    mViewPager.setOffscreenPageLimit(3);
    mTabLayout.setupWithViewPager(mViewPager);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_document_receive;
  }
}
