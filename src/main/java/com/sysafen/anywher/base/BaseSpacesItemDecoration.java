/*
 * Adds vertical spacing between RecyclerView items: every item gets the gap below it and the first
 * item gets it above as well, so the list starts and ends with one gap and items are never
 * separated by two.
 */
package com.sysafen.anywher.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距：每项下方留 8dp，第一项上方也留 8dp。
 */
public class BaseSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts dp to pixels and truncates; for example density 2.75 gives 22 px and density
        // 1.33 gives 10 px.
        int space = (int) (SPACE_DP * view.getResources().getDisplayMetrics().density);
        outRect.bottom = space;
        // The adapter position, not the child's index on screen, so only item 0 gets the top gap
        // even after scrolling.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
