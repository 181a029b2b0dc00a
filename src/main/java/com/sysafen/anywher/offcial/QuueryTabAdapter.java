/*
 * Provides three tab pages, each a DocumentQueryFragment that differs only in its type, and gives
 * every page the same permission flag. The titles and the page count both come from one array, so
 * its length sets the number of pages.
 */
package com.sysafen.anywher.offcial;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.sysafen.anywher.offcial.fragment.DocumentQueryFragment;

/**
 * 文件查询标签adapter：收文、发文、事务三个查询列表。
 */
public class QuueryTabAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"收文", "发文", "事务"};
    /**
     * Whether the user may search the whole unit (V3 query); passed on to every page.
     */
    private final boolean mHavePower;

    public QuueryTabAdapter(FragmentManager fm, boolean havePower) {
        super(fm);
        mHavePower = havePower;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position above 1 gets the affair page; the pager only asks for positions 0 to
        // getCount() - 1.
        if (position == 0) {
            return DocumentQueryFragment.newInstance(DocumentQueryFragment.TYPE_RECEIVE, mHavePower);
        } else if (position == 1) {
            return DocumentQueryFragment.newInstance(DocumentQueryFragment.TYPE_POST, mHavePower);
        } else {
            return DocumentQueryFragment.newInstance(DocumentQueryFragment.TYPE_AFFAIR, mHavePower);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions index the title array directly, in the same order getItem uses.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
