/*
 * Fragment base that fixes the creation order. onCreateView inflates getLayoutId() without
 * attaching it to the container, binds the ButterKnife fields and listeners to that view, then
 * calls initViews and initData in that order, so bound fields are already set in both.
 * onDestroyView releases the binding once and clears the unbinder, so a second call does nothing.
 */
package com.sysafen.anywher.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载 getLayoutId() 的布局，用 ButterKnife 绑定子类的 @BindView / @OnClick，
 * 然后依次调用 initViews(view) 和 initData()。
 */
public abstract class NewBaseFragment extends Fragment {

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initViews, so subclasses can use their @BindView fields there.
        mUnbinder = ButterKnife.bind(this, view);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图，view 为 getLayoutId() 加载出的根视图
     */
    protected abstract void initViews(View view);

    /**
     * 初始化数据，在 initViews 之后调用
     */
    protected abstract void initData();
}
