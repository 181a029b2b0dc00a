/*
 * Shows a review screen for one project as tabbed pages. initData reads the extras that getIntent
 * writes and chooses one of two title lists by the build flag. It sets the header to the selected
 * title plus "审核" and passes the whole extras bundle to a tab adapter on a ViewPager linked to the
 * TabLayout. initData uses the views that initViews looks up, so those views must already be found
 * when it runs.
 */
package com.sysafen.anywher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysafen.anywher.adapters.BuildingProjectCheckTaAdapter;
import com.sysafen.anywher.base.activity.NewBaseActivity;

public class BuildingProjectCheckActivity extends NewBaseActivity {
    public static final String ID_KEY = "id_key";
    public static final String ACTIVITY_KEY = "activity_key";
    public static final String FRAGMENT_KEY = "fragment_key";
    public static final String IS_BUILD = "is_build";
    private String[] titles;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BuildingProjectCheckTaAdapter mAdapter;
    /**
     * Holds the FRAGMENT_KEY extra; activity_type holds ACTIVITY_KEY. A missing int extra reads as
     * 0 and a missing flag as false.
     */
    private int item_type;
    private int activity_type;
    private boolean mIsBuild;

    private TextView title;


    /**
     * activityType is 1-based and indexes the title array chosen by isBuild, so it must be 1..7
     * when isBuild is true and 1..12 otherwise.
     */
    public static Intent getIntent(Context context,int fragmentType,int activityType,String id,boolean isBuild){
        Intent intent = new Intent(context,BuildingProjectCheckActivity.class);
        intent.putExtra(FRAGMENT_KEY,fragmentType);
        intent.putExtra(ACTIVITY_KEY,activityType);
        intent.putExtra(ID_KEY,id);
        intent.putExtra(IS_BUILD,isBuild);
        return intent;
    }

    /**
     * Closes the screen; BuildingProjectCheckActivity_ViewBinding attaches this method to clicks
     * on log_image.
     */
    public void logOut() {
        finish();
    }
    @Override
    protected void initViews(Bundle savedInstanceState){
        mTabLayout = (TabLayout)findViewById( R.id.tab_layout );
        mViewPager = (ViewPager)findViewById( R.id.vp_pager );
        title = (TextView)findViewById( R.id.welcome_text );
    }

    @Override
    protected void initData(){
        Bundle bundle = getIntent().getExtras();
        item_type = bundle.getInt(FRAGMENT_KEY);
        activity_type = bundle.getInt(ACTIVITY_KEY);
        mIsBuild = bundle.getBoolean(IS_BUILD);
        if(mIsBuild){
            titles = new String[]{"中心复核", "答疑补漏", "中标公示", "中标通知书", "流程公告", "中标公告", "重新评标"};
        }else{
            titles = new String[]{"资格预审文件", "资格预审公告","预结果公告","预备招标文件","预备招标公告","招标文件初稿", "正式招标文件", "正式招标公告", "专家抽取申请表", "澄清变更公告", "中标公告", "失败公告"};
        }
        // activity_type 0 or a value past the array gives an ArrayIndexOutOfBoundsException, e.g.
        // 8 with the seven-entry build list.
        title.setText(titles[activity_type -1]+"审核");
        // The adapter receives the full bundle, including the id, both types and the build flag,
        // rather than single values.
        mAdapter = new BuildingProjectCheckTaAdapter( getFragmentManager() ,bundle);
        mViewPager.setAdapter( mAdapter );
        // Worked values: activity 1 with item 0 gives 4 cached pages, activity 1 with item 1 gives
        // 3, activity 2 with item 0 gives 3, and activity 2 with item 1 gives 2.
        int pageLimit = 2;
        // one more cached page for activity type 1 and for item type 0
       if(activity_type == 1){
           pageLimit =3;
       }
       if( item_type ==0){
           pageLimit++;
       }
        mViewPager.setOffscreenPageLimit(pageLimit);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager( mViewPager );
        // Only activity type 1 gets scrollable tabs at content width; every other type keeps the
        // layout's default tab mode.
        if(activity_type ==1){
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mTabLayout.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_building_project_check;
    }




}
