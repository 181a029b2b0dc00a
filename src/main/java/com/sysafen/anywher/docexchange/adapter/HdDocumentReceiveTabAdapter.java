/*
 * Supplies three tabs for incoming documents, each an HdDocReceiveFragment created with its own
 * position 0, 1 or 2 and titled from titles. Any position past 1 gets type 2, but getCount limits
 * the pager to the three titles.
 */
package com.sysafen.anywher.docexchange.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.sysafen.anywher.docexchange.fragment.HdDocReceiveFragment;

/**
 * 公文签收标签adapter
 */

public class HdDocumentReceiveTabAdapter extends FragmentPagerAdapter {

    private final String[] titles = { "未签收", "已签收","已拒签" };



    public HdDocumentReceiveTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return HdDocReceiveFragment.newInstance(0);
        }else if(1 == position){
            return HdDocReceiveFragment.newInstance(1);
        }else {
            return HdDocReceiveFragment.newInstance(2);
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }



}
