/*
 * Status overlay built entirely in code, with no layout file: a vertical, centred LinearLayout
 * holding a ProgressBar above a text label. The three states are switched by changing the
 * container's visibility and the bar's visibility. Every constructor runs init, and init ends in
 * loading(), so a new view is visible with the spinner showing.
 */
package com.sysafen.anywher.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表数据的状态视图，盖在列表上：loading() 显示加载圈和"加载中..."，empty() 显示"暂无数据"，
 * success() 隐藏自己露出列表。创建后处于加载状态。
 */
public class EmptyView extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Because the view is clickable, it takes the touches while it is shown, so taps do not
        // reach the list underneath.
        setClickable(true);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.rgb(131, 131, 131));
        mTextView.setTextSize(16);
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts 10 dp to pixels; on a screen with density 2.0 the gap between the bar and the
        // label is 20 px.
        textParams.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(mTextView, textParams);
        loading();
    }

    /**
     * 正在加载
     */
    public void loading() {
        setVisibility(View.VISIBLE);
        // The bar is shown again here because empty() hides it; without this, loading after empty
        // would show only the text.
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText("加载中...");
    }

    /**
     * 没有数据
     */
    public void empty() {
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("暂无数据");
    }

    /**
     * 加载成功，隐藏状态视图
     */
    public void success() {
        // Only the container is hidden; the bar and text keep their last state, and loading() and
        // empty() set both again themselves.
        setVisibility(View.GONE);
    }

    /**
     * 设置背景颜色，如 "#ffffff"
     */
    public void setRootViewBackgroundColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading '#'.
        setBackgroundColor(Color.parseColor(colorString));
    }
}
