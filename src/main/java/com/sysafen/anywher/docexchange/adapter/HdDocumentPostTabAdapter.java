/*
 * Supplies the four tabs of the outgoing document screen. Position 0 is a registration fragment,
 * and positions 1 to 3 are list fragments for codes "5", "6" and "0". The adapter keeps references
 * to the list fragments at positions 1 and 2 so the hosting screen can reload them through
 * refreshReadyDoc and refreshReleaseDoc.
 */
package com.sysafen.anywher.docexchange.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.sysafen.anywher.docexchange.fragment.HdDocRegistrationFragment;
import com.sysafen.anywher.docexchange.fragment.HdDocumentPostFragment;

/**
 * 公文拟稿标签adapter
 */

public class HdDocumentPostTabAdapter extends FragmentPagerAdapter {

    /**
     * Held so the activity can refresh the draft and sent tabs; both are null until the pager has
     * instantiated them.
     */
    private HdDocumentPostFragment mReadyFragment;
    private HdDocumentPostFragment mReleaseFragment;
    /**
     * The array length sets the page count, so it and the branches in getItem must change
     * together; any position from 3 up falls through to code "0".
     */
    private final String[] titles = {"发文登记", "文件草稿", "已发公文", "作废公文"};

    public HdDocumentPostTabAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return HdDocRegistrationFragment.newInstance();
        } else if (1 == position) {
            mReadyFragment = HdDocumentPostFragment.newInstance("5");
            return mReadyFragment;
        } else if (2 == position) {
            mReleaseFragment = HdDocumentPostFragment.newInstance("6");
            return mReleaseFragment;
        } else {
            return HdDocumentPostFragment.newInstance("0");
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses fragments it finds in the FragmentManager and only calls
        // getItem when none exists. After recreation, the fields assigned in getItem would then
        // stay null, so capturing the returned item here covers both paths.
        Object item = super.instantiateItem(container, position);
        if (position == 1) {
            mReadyFragment = (HdDocumentPostFragment) item;
        } else if (position == 2) {
            mReleaseFragment = (HdDocumentPostFragment) item;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Does nothing until position 1 has been instantiated; refreshReleaseDoc behaves the same for
     * position 2.
     */
    public void refreshReadyDoc() {
        if (mReadyFragment != null) {
            mReadyFragment.refreshData();
        }
    }

    public void refreshReleaseDoc() {
        if (mReleaseFragment != null) {
            mReleaseFragment.refreshData();
        }
    }

}
