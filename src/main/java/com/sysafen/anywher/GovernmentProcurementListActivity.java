/*
 * Shows a tabbed list screen for one procurement document type, which is passed as an Intent
 * extra. The type picks the header title and is handed to the tab adapter that feeds the
 * ViewPager, and the TabLayout mirrors the pager's pages. initViews must find the views before
 * initData uses them.
 */
package com.sysafen.anywher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sysafen.anywher.adapters.GovernmentProcurementListTabAdapter;
import com.sysafen.anywher.base.activity.NewBaseActivity;

public class GovernmentProcurementListActivity extends NewBaseActivity {

  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  private TextView title;

  private GovernmentProcurementListTabAdapter mAdapter;


  /**
   * 标签标题，按 activity_type 取用
   */
  private String[] titles = {"资格预审文件",
          "资格预审公告",
          "预审结果公告",
          "预备招标文件",
          "预备招标公告",
          "招标文件初稿",
          "正式招标文件",
          "正式招标公告",
          "专家抽取申请表",
          "澄清变更公告",
          "中标公告",
          "失败公告"
  };
  private int activity_type;

  /**
   * Closes the screen; the binding's log_image click calls it.
   */
  public void logOut() {
    finish();
  }

  /**
   * Callers build the launch Intent here so that the extra key matches what initData reads.
   */
  public static Intent getIntent(Context context, int activity_type) {
    Intent intent = new Intent(context, GovernmentProcurementListActivity.class);
    intent.putExtra("activity_type", activity_type);
    return intent;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
    mViewPager = (ViewPager) findViewById(R.id.vp_pager);
    title = (TextView) findViewById(R.id.welcome_text);
  }

  @Override
  protected void initData() {
    activity_type = getIntent().getIntExtra("activity_type", 0);
    // activity_type is one-based, so 1 to 12 are valid; for example, 3 gives titles[2] with 列表
    // appended.
    title.setText(titles[activity_type - 1] + "列表");
    mAdapter = new GovernmentProcurementListTabAdapter(getFragmentManager(), activity_type);
    mViewPager.setAdapter(mAdapter);
    //设置缓存的页数，这样不会在切换到其他标签页时重新加载数据
    mViewPager.setOffscreenPageLimit(2);
    // Tabs are built from the adapter's pages, so the adapter must be set first.
    mTabLayout.setupWithViewPager(mViewPager);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_government_procurement_list;
  }
}
