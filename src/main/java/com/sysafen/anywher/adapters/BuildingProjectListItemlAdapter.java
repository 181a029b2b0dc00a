/*
 * Binds each BuildProject to a list row, with a status label that comes from the adapter-wide type
 * rather than from the item.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.BuildProject;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 建设项目 / 政府采购 列表adapter：处理状态、项目名称和审核时间。
 */
public class BuildingProjectListItemlAdapter extends CommonBaseAdapter<BuildProject> {

    /**
     * 0 未处理, 1 已处理 (the list fragments' TYPE_NOTDEAL / TYPE_DEALED).
     */
    private int mType;

    public BuildingProjectListItemlAdapter(Context context, boolean isOpenLoadMore) {
        super(context, isOpenLoadMore);
    }

    /**
     * mType starts at 0, so rows read 【未处理】 until this is called. There is no refresh here, so a
     * change only affects rows bound afterwards.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    protected void convert(ViewHolder holder, BuildProject project) {
        // Any value other than 0 is shown as 【已处理】.
        holder.setText(R.id.process_name, mType == 0 ? "【未处理】" : "【已处理】");
        // Building projects carry a name; procurement items may send only a title.
        holder.setText(R.id.doc_subject, ValidateUtil.isNotEmpty(project.name) ? project.name : project.title);
        // The audit time is shown exactly as received, without any formatting.
        holder.setText(R.id.create_time, project.auditTime);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_center;
    }
}
