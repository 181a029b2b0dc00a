/*
 * List adapter showing one approval-flow step per row: step name, handler, created and handled
 * times, a status text and a submit result text.
 */
package com.sysafen.anywher.project.adapter;

import android.content.Context;

import com.sysafen.anywher.R;
import com.sysafen.anywher.project.entity.NoticeDetail;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

public class MineSoilTradeOpinionFromAdapter extends CommonBaseAdapter<NoticeDetail.AllFlows> {

    public MineSoilTradeOpinionFromAdapter(Context context, boolean isOpenLoadMore) {
        super(context,isOpenLoadMore);
    }

    @Override
    protected void convert(ViewHolder holder, NoticeDetail.AllFlows allFlows) {
        holder.setText(R.id.tv_stepName,allFlows.stepName);
        holder.setText(R.id.tv_handleUserName,allFlows.handleUserName);
        holder.setText(R.id.tv_createTime,allFlows.createTime);
        holder.setText(R.id.tv_handleDate,allFlows.handleDate);
        // Maps state 0 to 5 to pending, handled, transferred, paused, terminated and bidding
        // failed; for any other value no status text is set.
        if (allFlows.state.intValue() == 0)
            holder.setText(R.id.tv_handle_status,"待处理" );
        else if (allFlows.state.intValue() == 1)
            holder.setText(R.id.tv_handle_status,"已处理");
        else if (allFlows.state.intValue() == 2)
            holder.setText(R.id.tv_handle_status,"已转办");
        else if (allFlows.state.intValue() == 3)
            holder.setText(R.id.tv_handle_status,"已暂停");
        else if (allFlows.state.intValue() == 4)
            holder.setText(R.id.tv_handle_status,"已终止");
        else if (allFlows.state.intValue() == 5)
            holder.setText(R.id.tv_handle_status,"招标失败");

        // When ValidateUtil.isNotEmpty accepts handleResult, true shows submit success and false
        // shows submit failure; otherwise the row shows pending.
        if (ValidateUtil.isNotEmpty(allFlows.handleResult)){
            if (allFlows.handleResult)
                holder.setText(R.id.tv_handleResult,"提交成功");
            else
                holder.setText(R.id.tv_handleResult,"提交失败");

        }else {
            holder.setText(R.id.tv_handleResult,"待处理");
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.mine_opinion_form_item;
    }


}
