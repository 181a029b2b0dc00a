/*
 * Binds draft, sent and voided document rows into list_item_doc with subject, dispatch time, an
 * urgency label and a coloured status. The status depends only on the string mType given through
 * setType, so each list needs its own adapter. Unlike the receive adapter, the urgency label is
 * never hidden: every integer level produces some text.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.graphics.Color;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.DocRecBean;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 公文拟稿 adapter（待发送、已发送、已作废）
 */
public class DocumentPostAdapter extends CommonBaseAdapter<DocRecBean> {

    /**
     * DocumentPostFragment.TYPE_READY ("0"), TYPE_RELEASE ("6") or TYPE_CANCEL
     * ("EXCHANGE_EDOC_SEND").
     */
    private String mType;

    public DocumentPostAdapter(Context context, boolean isOpenLoadMore) {
        super(context, isOpenLoadMore);
    }

    /**
     * Must be one of the three strings compared in convert; any other value, or null before the
     * call, leaves the status text unset.
     */
    public void setType(String type) {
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

        // Levels 0 (absent) and 1 both show the lowest urgency; other values are shown as numbers.
        if (bean.INSTANT_LEVEL == 0 || bean.INSTANT_LEVEL == 1) {
            // Example: a bean with no level (0) and one with level 1 both show 平急; level 7 falls
            // to the last branch and shows "7".
            holder.setText(R.id.pre_flow_node, "平急");
        } else if (bean.INSTANT_LEVEL == 2) {
            holder.setText(R.id.pre_flow_node, "加急");
        } else if (bean.INSTANT_LEVEL == 3) {
            holder.setText(R.id.pre_flow_node, "特急");
        } else if (bean.INSTANT_LEVEL == 4) {
            holder.setText(R.id.pre_flow_node, "特提");
        } else {
            holder.setText(R.id.pre_flow_node, String.valueOf(bean.INSTANT_LEVEL));
        }

        // The literal is the receiver of equals, so a null mType gives false instead of throwing.
        if ("0".equals(mType)) {
            holder.setText(R.id.process_name, "待发送");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#FFA77B"));
        } else if ("6".equals(mType)) {
            holder.setText(R.id.process_name, "已发送");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#4d9b74"));
        } else if ("EXCHANGE_EDOC_SEND".equals(mType)) {
            holder.setText(R.id.process_name, "已作废");
            holder.getTextView(R.id.process_name).setTextColor(Color.parseColor("#dcdcdc"));
        }
    }
}
