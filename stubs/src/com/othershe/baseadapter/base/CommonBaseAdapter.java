/*
 * Stand-in for the othershe BaseAdapter library (com.othershe:BaseAdapter, not served by the registry):
 * a BaseAdapter whose rows all use one layout (getItemLayoutId) and are filled by convert().
 */
package com.othershe.baseadapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.othershe.baseadapter.ViewHolder;

public abstract class CommonBaseAdapter<T> extends BaseAdapter<T> {

    public CommonBaseAdapter(Context context, boolean isOpenLoadMore) {
        super(context, isOpenLoadMore);
    }

    /** Fills one row with its item. */
    protected abstract void convert(ViewHolder holder, T data);

    /** Layout of a row. */
    protected abstract int getItemLayoutId();

    @Override
    protected ViewHolder onCreateItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return new ViewHolder(mContext, view);
    }

    @Override
    protected void onBindItem(ViewHolder holder, T data, int position) {
        convert(holder, data);
    }
}
