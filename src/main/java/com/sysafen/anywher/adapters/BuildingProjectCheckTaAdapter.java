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
import com.sysafen.anywher.offcial.fragment.GpCheckCommitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 建设项目 / 政府采购 审核页的标签adapter。
 * The pages follow the extras of BuildingProjectCheckActivity: every item has the content page and
 * the review opinions; a building project also has the centre's opinions, and the centre recheck
 * type (activity type 1) its recheck opinions; an unprocessed item (fragment type 0) ends with the
 * submit page, whose form differs for building projects and procurement.
 */
public class BuildingProjectCheckTaAdapter extends FragmentPagerAdapter {

    private static final int PAGE_NOTICE = 0;
    private static final int PAGE_OPINION = 1;
    private static final int PAGE_SUPERVISE_OPINION = 2;
    private static final int PAGE_RECHECK_OPINION = 3;
    private static final int PAGE_COMMIT = 4;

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
            addPage("中心意见", PAGE_SUPERVISE_OPINION);
            if (mActivityType == 1) {
                addPage("复核意见", PAGE_RECHECK_OPINION);
            }
        }
        if (mItemType == 0) {
            addPage("提交审核", PAGE_COMMIT);
        }
    }

    private void addPage(String title, int page) {
        titles.add(title);
        pages.add(page);
    }

    @Override
    public Fragment getItem(int position) {
        switch (pages.get(position)) {
            case PAGE_NOTICE:
                return BuildingProjectCheckNoticeFragment.newInstance(mId, mActivityType, mIsBuild);
            case PAGE_OPINION:
                return BuildingProjectCheckOtherOpinionFragment.newInstance(mId, mActivityType, mItemType, false, mIsBuild);
            case PAGE_SUPERVISE_OPINION:
                return BuildingProjectCheckOtherOpinionFragment.newInstance(mId, mActivityType, mItemType, true, mIsBuild);
            case PAGE_RECHECK_OPINION:
                // Reads activity_key, fragment_key and id_key straight from the activity's extras.
                return BuildingProjectCheckOpinionFragment.newInstance(new Bundle(mBundle));
            default: // PAGE_COMMIT
                if (mIsBuild) {
                    return BuildingProjectCheckCommitFragment.newInstance(mId, mActivityType, mItemType);
                }
                return GpCheckCommitFragment.newInstance(mId, mActivityType, mItemType);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
