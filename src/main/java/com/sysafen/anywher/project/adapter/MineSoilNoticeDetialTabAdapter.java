/*
 * Pager adapter for a notice's detail screen with three fixed tabs: notice details, trading notes
 * and entrusted materials. Each tab's fragment is built from the same content string given to the
 * constructor.
 */
package com.sysafen.anywher.project.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.sysafen.anywher.offcial.fragment.BuildingProjectCheckCommitFragment;
import com.sysafen.anywher.project.minesoiltrade.fragment.NoticeDetailFragment;
import com.sysafen.anywher.project.minesoiltrade.fragment.ProxyMaterialFragment;
import com.sysafen.anywher.project.minesoiltrade.fragment.TradeFragment;

import java.util.ArrayList;
import java.util.List;

public class MineSoilNoticeDetialTabAdapter extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * The page count comes from this list's size, so adding or removing a title changes how many
     * pages exist.
     */
    private List<String> titles = new ArrayList<>();
    private BuildingProjectCheckCommitFragment commitFragment;
    private Bundle bundle;
    private String mContent;

    public MineSoilNoticeDetialTabAdapter(Context context, FragmentManager fm, String content) {
        super(fm);
        mContext = context;
        mContent = content;
        initData();
    }

    private void initData() {
        titles.add("公告详情");
        titles.add("交易须知");
        titles.add("委托材料");
    }

    @Override
    public Fragment getItem(int position) {
        // The positions must stay in step with the order of titles in initData;
        // FragmentPagerAdapter calls getItem only when it has no fragment yet for that position.
        switch (position) {
            case 0:
                return NoticeDetailFragment.newInstance(mContent);
            case 1:
                return TradeFragment.newInstance(mContent);
            case 2:
                return ProxyMaterialFragment.newInstance(mContent);
            // Any other position falls back to a notice detail fragment.
            default:
                return NoticeDetailFragment.newInstance(mContent);

        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the list directly, so position must be between 0 and 2.
        return titles.get(position);
    }

}
