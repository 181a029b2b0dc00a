/*
 * Fills rows of the outgoing document lists using the same row layout as the signing list. The
 * urgency label always stays visible: "0" and "1" share the first label, "2" to "4" get their own
 * labels, and any other value is shown as the raw text. The status text and colour come from the
 * string type "5", "6" or "0". These are the codes HdDocumentPostTabAdapter hands to its list
 * fragments.
 */
package com.sysafen.anywher.docexchange.adapter;

import android.content.Context;
import android.graphics.Color;

import com.sysafen.anywher.R;
import com.sysafen.anywher.docexchange.bean.SignList;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 公文拟稿 adapter
 */

public class HdDocumentPostAdapter extends CommonBaseAdapter<SignList> {

    /**
     * Compared with equals on each literal, so a null or unknown type matches no branch and the
     * status view is left as it was.
     */
    private String mType;

    public HdDocumentPostAdapter(Context context, boolean mIsVisibleCheckAll) {
        super(context, mIsVisibleCheckAll);
    }

    public void setType(String type) {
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

        // No number is parsed here, so a non-numeric level cannot fail this step; it simply falls
        // through to the final branch.
        if ("0".equals(errorInfoData.INSTANT_LEVEL) || "1".equals(errorInfoData.INSTANT_LEVEL)) {
            holder.getTextView(R.id.pre_flow_node).setText("平急");
        } else if ("2".equals(errorInfoData.INSTANT_LEVEL)) {
            holder.getTextView(R.id.pre_flow_node).setText("加急");
        } else if ("3".equals(errorInfoData.INSTANT_LEVEL)) {
            holder.getTextView(R.id.pre_flow_node).setText("特急");
        } else if ("4".equals(errorInfoData.INSTANT_LEVEL)) {
            holder.getTextView(R.id.pre_flow_node).setText("特提");
        } else {
            holder.getTextView(R.id.pre_flow_node).setText(errorInfoData.INSTANT_LEVEL);
        }

        // Status colours: orange for "5", green for "6", light grey for "0".
        if ("5".equals(mType)) {
            holder.setText(R.id.process_name, "待发送");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#FFA77B"));
        } else if ("6".equals(mType)) {
            holder.setText(R.id.process_name, "已发送");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#4d9b74"));
        } else if ("0".equals(mType)) {
            holder.setText(R.id.process_name, "已作废");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#dcdcdc"));
        }

    }
}
