/*
 * Supplies the four pages of the document-sending screen: page 0 is the registration form and
 * pages 1 to 3 are DocumentPostFragment lists for the draft, sent and voided types. References to
 * the draft and sent fragments are kept as pages are created or reattached, so the activity can
 * call refreshReadyDoc or refreshReleaseDoc after it has sent or saved a document. The titles
 * array fixes both the page count and the order that getItem must follow.
 */
package com.sysafen.anywher.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.sysafen.anywher.offcial.fragment.DocRegistrationFragment;
import com.sysafen.anywher.offcial.fragment.DocumentPostFragment;

/**
 * 公文发文标签adapter: registration form, then the draft, sent and voided lists of the office
 * server's exchange.
 */
public class DocumentPostTabAdapter extends FragmentPagerAdapter {

    /**
     * Held so the activity can refresh the draft and sent tabs; both are null until the pager has
     * instantiated them.
     */
    private DocumentPostFragment mReadyFragment;
    private DocumentPostFragment mReleaseFragment;
    /**
     * The index of each title must match the branch in getItem that builds that page, and its
     * length is the page count.
     */
    private final String[] titles = {"发文登记", "文件草稿", "已发公文", "作废公文"};

    public DocumentPostTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 3 reaches the last else, because getCount limits positions to 0 through 3.
        if (position == 0) {
            return DocRegistrationFragment.newInstance();
        } else if (position == 1) {
            mReadyFragment = DocumentPostFragment.newInstance(DocumentPostFragment.TYPE_READY);
            return mReadyFragment;
        } else if (position == 2) {
            mReleaseFragment = DocumentPostFragment.newInstance(DocumentPostFragment.TYPE_RELEASE);
            return mReleaseFragment;
        } else {
            return DocumentPostFragment.newInstance(DocumentPostFragment.TYPE_CANCEL);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment that is already in the FragmentManager, for
        // example after the activity is recreated, and does not call getItem in that case; reading
        // the result here keeps the fields pointing at the fragments actually shown.
        Object item = super.instantiateItem(container, position);
        if (position == 1) {
            mReadyFragment = (DocumentPostFragment) item;
        } else if (position == 2) {
            mReleaseFragment = (DocumentPostFragment) item;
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
     * Does nothing until page 1 has been instantiated; refreshReleaseDoc below follows the same
     * rule for page 2.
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
