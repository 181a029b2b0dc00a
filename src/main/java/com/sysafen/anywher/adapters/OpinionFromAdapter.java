/*
 * Binds audit opinions into a fixed row layout: role name, auditor and audit time with Chinese
 * label prefixes, and the opinion text as given.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.BulidingOpinion;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 审核意见列表adapter：角色、审核人、审核时间和意见。
 */
public class OpinionFromAdapter extends CommonBaseAdapter<BulidingOpinion> {

    public OpinionFromAdapter(Context context, boolean isOpenLoadMore) {
        super(context, isOpenLoadMore);
    }

    @Override
    protected void convert(ViewHolder holder, BulidingOpinion opinion) {
        holder.setText(R.id.tv_roleName, opinion.roleName);
        // String concatenation turns a null auditor or time into the text "null" after the prefix.
        holder.setText(R.id.tv_auditor, "审核人：" + opinion.auditor);
        holder.setText(R.id.tv_auditTime, "审核时间：" + opinion.auditTime);
        holder.setText(R.id.tv_auditOpinion, opinion.auditOpinion);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_new_build_project_check_opinion_normal;
    }
}
