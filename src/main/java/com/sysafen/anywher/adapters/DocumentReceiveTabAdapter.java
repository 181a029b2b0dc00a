/*
 * Supplies the three pages of the document-receiving screen, each a DocReceiveFragment built for
 * one signing status. The page index, the title order and the fragment type all have to stay in
 * step.
 */
package com.sysafen.anywher.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.sysafen.anywher.offcial.fragment.DocReceiveFragment;

/**
 * 公文签收标签adapter
 */
public class DocumentReceiveTabAdapter extends FragmentPagerAdapter {

    /**
     * Order matches getItem: index 0 not signed, 1 signed, 2 rejected; the length gives the three
     * pages.
     */
    private final String[] titles = {"未签收", "已签收", "已拒签"};

    public DocumentReceiveTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The page position is the list type: TYPE_NOT_SIGN, TYPE_SIGNED, TYPE_REJECT_SIGN.
        if (position == 0) {
            return DocReceiveFragment.newInstance(DocReceiveFragment.TYPE_NOT_SIGN);
        } else if (position == 1) {
            return DocReceiveFragment.newInstance(DocReceiveFragment.TYPE_SIGNED);
        } else {
            return DocReceiveFragment.newInstance(DocReceiveFragment.TYPE_REJECT_SIGN);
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
