/*
 * Binds each item into a row showing a fixed review label, the item title and its start date.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.content.Context;

import com.sysafen.anywher.R;
import com.sysafen.anywher.project.entity.TkProjectList;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

class MineSoilNoticeAdapter extends CommonBaseAdapter<TkProjectList> {

    public MineSoilNoticeAdapter(Context context, boolean isOpenLoadMore) {
        // The flag passed through decides whether load-more paging is on; the list screen passes
        // false.
        super(context, isOpenLoadMore);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TkProjectList workflowTask) {
        viewHolder.setText(R.id.process_name,"【提审】");
        viewHolder.setText(R.id.doc_subject,workflowTask.title);
        viewHolder.setText(R.id.create_time,workflowTask.start_date);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_document_send;
    }
}
