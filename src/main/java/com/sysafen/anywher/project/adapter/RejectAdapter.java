package com.sysafen.anywher.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysafen.anywher.project.entity.NoticeDetail;

import java.util.List;

/**
 * 下一环节下拉框adapter：每项显示环节名称；getItem 返回所选的流向。
 */
public class RejectAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<NoticeDetail.NextFlows> mFlows;

    public RejectAdapter(Context context, List<NoticeDetail.NextFlows> flows) {
        mInflater = LayoutInflater.from(context);
        mFlows = flows;
    }

    @Override
    public int getCount() {
        return mFlows.size();
    }

    @Override
    public NoticeDetail.NextFlows getItem(int position) {
        return mFlows.get(position);
    }

    @Override
    public long getItemId(int position) {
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
        View view = convertView != null ? convertView : mInflater.inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).nextStepName);
        return view;
    }
}
