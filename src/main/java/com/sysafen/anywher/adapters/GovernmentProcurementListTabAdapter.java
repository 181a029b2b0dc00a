/*
 * Supplies the unprocessed and processed pages of one procurement list screen. The same activity
 * type goes to both fragments, and only the second argument of newInstance tells the two lists
 * apart.
 */
package com.sysafen.anywher.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.sysafen.anywher.offcial.fragment.GovernmentProcurementListFragment;

/**
 * 政府采购列表标签adapter：未处理、已处理两个列表，都属于同一个 activity_type。
 */
public class GovernmentProcurementListTabAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"未处理", "已处理"};
    /**
     * Fixed for the adapter's lifetime; a different procurement type needs a new adapter.
     */
    private final int mActivityType;

    public GovernmentProcurementListTabAdapter(FragmentManager fm, int activityType) {
        super(fm);
        mActivityType = activityType;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 fall to the processed list; getCount keeps them to 0 and 1.
        if (position == 0) {
            return GovernmentProcurementListFragment.newInstance(mActivityType,
                    GovernmentProcurementListFragment.TYPE_NOTDEAL);
        } else {
            return GovernmentProcurementListFragment.newInstance(mActivityType,
                    GovernmentProcurementListFragment.TYPE_DEALED);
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
