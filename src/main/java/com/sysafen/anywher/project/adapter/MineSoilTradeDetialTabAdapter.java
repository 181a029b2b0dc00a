/*
 * Pager adapter for a mining-rights trade detail with three tabs: view, approval opinions and
 * submit approval. The constructor stores the id, activity type, notice detail and classify;
 * getItem passes them to each tab's factory method. Page count and titles both come from the
 * titles array.
 */
package com.sysafen.anywher.project.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.sysafen.anywher.project.entity.NoticeDetail;
import com.sysafen.anywher.project.minesoiltrade.fragment.MineSoilTradeCommitFragment;
import com.sysafen.anywher.project.minesoiltrade.fragment.MineSoilTradeOpinionFragment;
import com.sysafen.anywher.project.minesoiltrade.fragment.MineSoilTradeWebFragment;

/**
 * 矿业权交易detailTab适配器
 */

public class MineSoilTradeDetialTabAdapter extends FragmentPagerAdapter {

    /**
     * The array length sets getCount, and its order must match the positions in getItem.
     */
    private String[] titles = {"查看", "审批意见", "提交审批"};
    private String mId;
    private int mActivityType;
    private int item_type;
    private NoticeDetail mNoticeDetail;
    private Bundle bundle;
    private String mClassify;
    /**
     * Stores the values as given; each one is handed on in getItem every time a fragment is
     * created.
     */
    public MineSoilTradeDetialTabAdapter(FragmentManager fm, String id, int activityType, NoticeDetail noticeDetail, String classify) {
        super(fm);
        mId = id;
        mActivityType = activityType;
        mNoticeDetail = noticeDetail;
        mClassify =classify;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // ViewPager asks only for positions below getCount, so only positions 0 to 2 occur here.
        switch (position) {
            case 0:
                fragment = MineSoilTradeWebFragment.newInstance(mId, mActivityType,mNoticeDetail);
                break;
            case 1:
                // The opinion tab also receives item_type together with the shared id, type and
                // notice detail.
                fragment = MineSoilTradeOpinionFragment.newInstance(mId, mActivityType,item_type,mNoticeDetail);
                break;
            case 2:
                // Only the commit tab receives classify.
                fragment = MineSoilTradeCommitFragment.newInstance(mId, mActivityType,mNoticeDetail,mClassify);
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
