/*
 * Labels next-handler spinner items by overriding text(); the user list goes unchanged to
 * SpinnerTextAdapter.
 */
package com.sysafen.anywher.project.adapter;

import android.content.Context;

import com.sysafen.anywher.adapters.SpinnerTextAdapter;
import com.sysafen.anywher.project.entity.NoticeDetail;

import java.util.List;

/**
 * 下一步办理人下拉框adapter：每项显示“部门 - 姓名”；getItem 返回所选的办理人。
 */
public class NextAdapter extends SpinnerTextAdapter<NoticeDetail.Children> {

    public NextAdapter(Context context, List<NoticeDetail.Children> users) {
        super(context, users);
    }

    @Override
    protected String text(NoticeDetail.Children user) {
        // A null field shows as the word null, as string concatenation writes it.
        return user.departmentName + " - " + user.name;
    }
}
