/*
 * Binds document search results into list_item_doc: the current step name in brackets, subject,
 * process creation time and an urgency label. Here the level is a string, so it is matched against
 * "1" to "4" as text rather than numerically.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;

import com.sysafen.anywher.R;
import com.sysafen.anywher.offcial.entity.DocumentQuery;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 公文检索列表adapter：当前环节、标题、创建时间和缓急程度。
 */
public class DocumentQueryAdapter extends CommonBaseAdapter<DocumentQuery> {

    public DocumentQueryAdapter(Context context, boolean isOpenLoadMore) {
        super(context, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_doc;
    }

    @Override
    protected void convert(ViewHolder holder, DocumentQuery bean) {
        // Example: ACT_NAME 拟稿 gives 【拟稿】; an empty name writes an empty string so a recycled row
        // drops its old step.
        holder.setText(R.id.process_name, ValidateUtil.isNotEmpty(bean.ACT_NAME) ? "【" + bean.ACT_NAME + "】" : "");
        holder.setText(R.id.doc_subject, bean.SUBJECT);
        holder.setText(R.id.create_time, bean.PROC_CREATE_TIME);

        // Levels 1 to 4 are named; any other non-empty value is shown as sent, and an empty one
        // hides the label.
        if (ValidateUtil.isNotEmpty(bean.INSTANT_LEVEL)) {
            // Any value other than "1" to "4", such as "5", is shown exactly as received.
            holder.setViewGone(R.id.pre_flow_node, false);
            if ("1".equals(bean.INSTANT_LEVEL)) {
                holder.setText(R.id.pre_flow_node, "平急");
            } else if ("2".equals(bean.INSTANT_LEVEL)) {
                holder.setText(R.id.pre_flow_node, "加急");
            } else if ("3".equals(bean.INSTANT_LEVEL)) {
                holder.setText(R.id.pre_flow_node, "特急");
            } else if ("4".equals(bean.INSTANT_LEVEL)) {
                holder.setText(R.id.pre_flow_node, "特提");
            } else {
                holder.setText(R.id.pre_flow_node, bean.INSTANT_LEVEL);
            }
        } else {
            holder.setViewGone(R.id.pre_flow_node, true);
        }
    }
}
