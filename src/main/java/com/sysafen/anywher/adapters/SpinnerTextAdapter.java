/*
 * Base for spinner adapters whose rows are one line of text. Subclasses give the list and the text
 * of each item; getView and getDropDownView both go through bind with the platform's closed and
 * drop-down spinner layouts, and getItem returns the typed element so callers can read the
 * selected object.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉框adapter的公共部分：每项一行文字（子类用 text 给出），getItem 返回所选的项。
 */
public abstract class SpinnerTextAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Read in place for every call, so changes to the list are seen only after
     * notifyDataSetChanged.
     */
    private final List<T> mItems;

    protected SpinnerTextAdapter(Context context, List<T> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    /** 该项在下拉框里显示的文字 */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are unique only within the current order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused as it is; both platform layouts have the text1 TextView that
        // is filled below.
        View view = convertView != null ? convertView : mInflater.inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text(getItem(position)));
        return view;
    }
}
