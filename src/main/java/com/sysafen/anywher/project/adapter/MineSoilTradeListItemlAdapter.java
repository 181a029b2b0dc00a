/*
 * List adapter that shows a trade notice's title and creation time in the list_item_center layout.
 */
package com.sysafen.anywher.project.adapter;

import android.content.Context;

import com.sysafen.anywher.R;
import com.sysafen.anywher.project.entity.MineSoilTradeNotice;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

public class MineSoilTradeListItemlAdapter extends CommonBaseAdapter<MineSoilTradeNotice> {

    /**
     * isOpenLoadMore is passed through to CommonBaseAdapter, which decides from it whether to show
     * load-more.
     */
    public MineSoilTradeListItemlAdapter(Context context, boolean isOpenLoadMore) {
        super(context,isOpenLoadMore);
    }

    @Override
    protected void convert(ViewHolder holder, MineSoilTradeNotice notice) {
        holder.setText(R.id.doc_subject,notice.title);
        holder.setText(R.id.create_time,notice.createTime);
        // Every row gets the same fixed label, whatever notice it shows.
        holder.setText(R.id.process_name,"【提审】");
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_center;
    }

}
