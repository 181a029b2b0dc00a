/*
 * Labels next-step spinner items by step name via text(); the flow list goes unchanged to
 * SpinnerTextAdapter.
 */
package com.sysafen.anywher.project.adapter;

import android.content.Context;

import com.sysafen.anywher.adapters.SpinnerTextAdapter;
import com.sysafen.anywher.project.entity.NoticeDetail;

import java.util.List;

/**
 * 下一环节下拉框adapter：每项显示环节名称；getItem 返回所选的流向。
 */
public class RejectAdapter extends SpinnerTextAdapter<NoticeDetail.NextFlows> {

    public RejectAdapter(Context context, List<NoticeDetail.NextFlows> flows) {
        super(context, flows);
    }

    @Override
    protected String text(NoticeDetail.NextFlows flow) {
        // nextStepName is returned as stored, null included; no default label is made.
        return flow.nextStepName;
    }
}
