/*
 * Measures with a very large AT_MOST height, so the grid reports the full height of all its rows
 * and the outer container does the scrolling.
 */
package com.sysafen.anywher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动容器里的 GridView：按全部行的高度测量自己，所有格子一次显示出来，
 * 由外层负责滚动（GridView 默认在滚动容器里只显示一行）。
 */
public class SelfGridView extends GridView {

    public SelfGridView(Context context) {
        super(context);
    }

    public SelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度给最大值、AT_MOST 模式，GridView 就会把所有行都量进去
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The value is MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the top two bits,
        // leaving 30 bits for the size. The width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
