package com.sysafen.anywher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysafen.anywher.beans.AuditStep;

import java.util.List;

/**
 * 审核步骤下拉框adapter：每项显示步骤的角色名（有审核人时带上审核人）。
 */
public class AuditorListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<AuditStep> mSteps;

    public AuditorListAdapter(Context context, List<AuditStep> steps) {
        mInflater = LayoutInflater.from(context);
        mSteps = steps;
    }

    @Override
    public int getCount() {
        return mSteps.size();
    }

    @Override
    public AuditStep getItem(int position) {
        return mSteps.get(position);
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
        AuditStep step = getItem(position);
        String text = step.roleName;
        if (step.username != null && step.username.length() > 0) {
            text = step.roleName + "（" + step.username + "）";
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }
}
