/*
 * Base for fragments whose layout holds a SwipeRefreshLayout: initViews finds it by id, gives the
 * spinner three colours and registers this fragment as the refresh listener, so a pull calls the
 * subclass's onRefresh. A subclass that overrides initViews must call super first, or
 * mSwipeRefreshLayout stays null and setSwipeRefreshLayoutRefresh throws.
 */
package com.sysafen.anywher.base.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.sysafen.anywher.R;

/**
 * 带下拉刷新的 Fragment：布局中 id 为 swiperefreshlayout 的 SwipeRefreshLayout 下拉时调用 onRefresh()。
 */
public abstract class BaseSwipeRefreshFragment extends NewBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void initViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF3F51B5, 0xFFFF4081, 0xFF4CAF50);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 显示或隐藏刷新圈
     */
    public void setSwipeRefreshLayoutRefresh(final boolean refreshing) {
        // 布局完成前直接 setRefreshing(true) 不会显示，放到消息队列里执行
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }
}
