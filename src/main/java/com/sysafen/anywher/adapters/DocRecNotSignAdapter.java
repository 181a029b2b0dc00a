/*
 * Binds received-document rows into list_item_doc: subject, dispatch time, an urgency label taken
 * from the numeric INSTANT_LEVEL, and a coloured status text. The status comes from the
 * adapter-wide mType set through setType, not from the row bean, so the screen must build one
 * adapter per status list. Paging and view holding come from CommonBaseAdapter; convert is called
 * once per bound row.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.graphics.Color;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.DocRecBean;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 公文签收adapter（未签收、已签收、已拒签）
 */
public class DocRecNotSignAdapter extends CommonBaseAdapter<DocRecBean> {

    /**
     * DocReceiveFragment.TYPE_NOT_SIGN (0), TYPE_SIGNED (1) or TYPE_REJECT_SIGN (2); one adapter
     * shows one status for all its rows.
     */
    private int mType;

    public DocRecNotSignAdapter(Context context, boolean isOpenLoadMore) {
        super(context, isOpenLoadMore);
    }

    /**
     * Takes effect on rows bound after the call; rows already on screen keep their old status
     * until rebound. Until it is called mType is 0, so rows show 未签收.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_doc;
    }

    @Override
    protected void convert(ViewHolder holder, DocRecBean bean) {
        holder.setText(R.id.doc_subject, bean.SUBJECT);
        holder.setText(R.id.create_time, bean.DISPATCH_TIME);

        // Levels 1 to 4 get a label; 0 (absent) hides it and higher levels show an empty label.
        if (bean.INSTANT_LEVEL >= 1) {
            // Visibility is set again on every bind because a recycled row may have hidden the
            // label for a row with level 0.
            holder.setViewGone(R.id.pre_flow_node, false);
            String naturalDegree = "";
            switch (bean.INSTANT_LEVEL) {
                case 1:
                    naturalDegree = "平急";
                    break;
                case 2:
                    naturalDegree = "加急";
                    break;
                case 3:
                    naturalDegree = "特急";
                    break;
                case 4:
                    naturalDegree = "特提";
                    break;
            }
            holder.setText(R.id.pre_flow_node, naturalDegree);
        } else {
            holder.setViewGone(R.id.pre_flow_node, true);
        }

        // Text and colour are both set on every bind so a recycled row cannot keep another
        // status's colour; for example type 1 gives 已签收 in #008000.
        if (mType == 0) {
            holder.setText(R.id.process_name, "未签收");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#FF0000"));
        } else if (mType == 1) {
            holder.setText(R.id.process_name, "已签收");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#008000"));
        } else if (mType == 2) {
            holder.setText(R.id.process_name, "已拒签");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#0000FF"));
        }
    }
}
