/*
 * Decides, from the extras it is given, which tabs a review screen shows and builds the fragment
 * for each. The constructor reads the id, activity type, item type and the building flag once,
 * then fills titles and pages as parallel lists, so the tab set stays fixed for the adapter's
 * lifetime. getItem switches on the page constant stored at a position rather than on the position
 * itself, so tabs can shift without breaking the mapping. For example, an unhandled building
 * project gives 查看, 审核意见, 中心意见 and 提交审核, while a handled procurement item gives only 查看 and 审核意见.
 */
package com.sysafen.anywher.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.sysafen.anywher.BuildingProjectCheckActivity;
import com.sysafen.anywher.offcial.fragment.BuildingProjectCheckCommitFragment;
import com.sysafen.anywher.offcial.fragment.BuildingProjectCheckNoticeFragment;
import com.sysafen.anywher.offcial.fragment.BuildingProjectCheckOpinionFragment;
import com.sysafen.anywher.offcial.fragment.BuildingProjectCheckOtherOpinionFragment;
import com.sysafen.anywher.offcial.fragment.GovernmentProcurementCommitFragment;
import com.sysafen.anywher.offcial.fragment.GovernmentProcurementListFragment;
import com.sysafen.anywher.offcial.fragment.GovernmentProcurementOpinionFragment;
import com.sysafen.anywher.offcial.fragment.GpCheckCommitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 建设项目 / 政府采购 审核页的标签adapter，按 BuildingProjectCheckActivity 的 extras 排页：
 * 建设项目：查看、审核意见（本类型的审核意见）、中心意见（各轮中心意见）；
 * 政府采购：查看、审核意见（各轮审核意见）。
 * 未处理的项目（fragment type 0）再加提交页：建设项目为提交审核；政府采购为提交审核
 * （选择下一步/退回的审核环节）和提交审签（在本环节签结或退回上一环节）。
 */
public class BuildingProjectCheckTaAdapter extends FragmentPagerAdapter {

    /**
     * Page kinds, stored in pages; their values are not tab positions.
     */
    private static final int PAGE_NOTICE = 0;
    private static final int PAGE_OPINION = 1;
    private static final int PAGE_CENTRE_OPINION = 2;
    private static final int PAGE_COMMIT = 3;
    private static final int PAGE_SIGN = 4;

    /**
     * titles.get(i) and pages.get(i) describe the same tab; addPage keeps both lists the same
     * length.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> pages = new ArrayList<>();
    private final Bundle mBundle;
    private final String mId;
    private final int mActivityType;
    private final int mItemType;
    private final boolean mIsBuild;

    public BuildingProjectCheckTaAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        mBundle = bundle;
        mId = bundle.getString(BuildingProjectCheckActivity.ID_KEY);
        mActivityType = bundle.getInt(BuildingProjectCheckActivity.ACTIVITY_KEY);
        mItemType = bundle.getInt(BuildingProjectCheckActivity.FRAGMENT_KEY);
        mIsBuild = bundle.getBoolean(BuildingProjectCheckActivity.IS_BUILD);

        addPage("查看", PAGE_NOTICE);
        addPage("审核意见", PAGE_OPINION);
        if (mIsBuild) {
            addPage("中心意见", PAGE_CENTRE_OPINION);
        }
        // Only item type 0 gets the submit tabs; any other value shows read-only tabs.
        if (mItemType == 0) {
            addPage("提交审核", PAGE_COMMIT);
            // The sign tab is added only for procurement, which is why PAGE_SIGN can be handled by
            // the default branch in getItem.
            if (!mIsBuild) {
                addPage("提交审签", PAGE_SIGN);
            }
        }
    }

    private void addPage(String title, int page) {
        titles.add(title);
        pages.add(page);
    }

    /**
     * Arguments of the procurement pages: they read activity_type and fragment_key (as the list
     * fragment passes them) and id_key.
     */
    private Bundle gpArguments() {
        Bundle args = new Bundle();
        // The key is written out literally as "activity_type", not taken from
        // BuildingProjectCheckActivity.ACTIVITY_KEY.
        args.putInt("activity_type", mActivityType);
        args.putInt(GovernmentProcurementListFragment.FRAGMENT_TYPE_KEY, mItemType);
        args.putString(BuildingProjectCheckActivity.ID_KEY, mId);
        return args;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (pages.get(position)) {
            case PAGE_NOTICE:
                return BuildingProjectCheckNoticeFragment.newInstance(mId, mActivityType, mIsBuild);
            case PAGE_OPINION:
                if (mIsBuild) {
                    // Reads activity_key, fragment_key and id_key straight from the activity's extras.
                    return BuildingProjectCheckOpinionFragment.newInstance(new Bundle(mBundle));
                }
                fragment = new GovernmentProcurementOpinionFragment();
                fragment.setArguments(gpArguments());
                return fragment;
            case PAGE_CENTRE_OPINION:
                // Both trailing flags are always passed as true.
                return BuildingProjectCheckOtherOpinionFragment.newInstance(mId, mActivityType, mItemType, true, true);
            case PAGE_COMMIT:
                if (mIsBuild) {
                    return BuildingProjectCheckCommitFragment.newInstance(mId, mActivityType, mItemType);
                }
                return GpCheckCommitFragment.newInstance(mId, mActivityType, mItemType);
            // Only PAGE_SIGN reaches this branch, because no other constant can be stored in
            // pages.
            default: // PAGE_SIGN
                fragment = new GovernmentProcurementCommitFragment();
                fragment.setArguments(gpArguments());
                return fragment;
        }
    }

    @Override
    public int getCount() {
        // Between 2 and 4 tabs: 2 for handled procurement, 3 for handled building projects, and 4
        // for either when unhandled.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
