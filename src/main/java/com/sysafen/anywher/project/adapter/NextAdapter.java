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
 * 下一步办理人下拉框adapter：每项显示“部门 - 姓名”；getItem 返回所选的办理人。
 */
public class NextAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<NoticeDetail.Children> mUsers;

    public NextAdapter(Context context, List<NoticeDetail.Children> users) {
        mInflater = LayoutInflater.from(context);
        mUsers = users;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public NoticeDetail.Children getItem(int position) {
        return mUsers.get(position);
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
        NoticeDetail.Children user = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(user.departmentName + " - " + user.name);
        return view;
    }
}
