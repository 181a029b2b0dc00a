/*
 * Fills each row of a document signing list from a SignList item. Each row shows the subject and
 * dispatch time, plus an urgency label when the level is 1 or higher. The status text and colour
 * come from the type set through setType. Because the status depends only on mType, every row in
 * one adapter shows the same status, so setType should be called before rows are bound.
 */
package com.sysafen.anywher.docexchange.adapter;

import android.content.Context;
import android.graphics.Color;

import com.sysafen.anywher.R;
import com.sysafen.anywher.docexchange.bean.SignList;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 公文签收adapter
 */

public class HdDocReceiveAdapter extends CommonBaseAdapter<SignList> {
    /**
     * Values 0, 1 and 2 select the three status labels, which are the same labels in the same
     * order as the tabs of HdDocumentReceiveTabAdapter. It defaults to 0, and any other value
     * leaves the status view untouched.
     */
    private int mType;

    public HdDocReceiveAdapter(Context context, boolean mIsVisibleCheckAll) {
        super(context, mIsVisibleCheckAll);
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_doc;
    }

    @Override
    protected void convert(ViewHolder holder, SignList bean) {

        SignList.Data errorInfoData = bean.data;

        holder.setText(R.id.doc_subject, errorInfoData.SUBJECT);
        holder.setText(R.id.create_time, errorInfoData.DISPATCH_TIME);

        // The label is shown only for a non-empty level whose integer value is at least 1. A level
        // of "0" hides it. A level such as "5" passes this test but matches no case, so the view
        // is shown with empty text.
        if (ValidateUtil.isNotEmpty(errorInfoData.INSTANT_LEVEL) && Integer.parseInt(errorInfoData.INSTANT_LEVEL) >= 1) {
            holder.setViewGone(R.id.pre_flow_node, false);

            String naturalDegree = "";
            switch (errorInfoData.INSTANT_LEVEL) {
                case "1":
                    naturalDegree = "平急";
                    break;
                case "2":
                    naturalDegree = "加急";
                    break;
                case "3":
                    naturalDegree = "特急";
                    break;
                case "4":
                    naturalDegree = "特提";
                    break;
            }
            holder.getTextView(R.id.pre_flow_node).setText(naturalDegree);
        } else {
            holder.setViewGone(R.id.pre_flow_node, true);
        }

        // Status colours are red for type 0, green for 1 and blue for 2.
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
