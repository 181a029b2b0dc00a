/*
 * Lists attachments by file name, each row with a download button. The adapter does no downloading
 * itself: the click is handed to the DownloadCallBack given through setDownLoadCallBack, together
 * with the row view and that row's Attachment.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Attachment;
import com.sysafen.anywher.callback.DownloadCallBack;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

/**
 * 附件下载列表adapter：每行显示文件名和下载按钮，点击下载交给 DownloadCallBack。
 */
public class DownloadListAdapter extends CommonBaseAdapter<Attachment> {

    private DownloadCallBack mDownloadCallBack;

    public DownloadListAdapter(Context context, boolean isOpenLoadMore) {
        super(context, isOpenLoadMore);
    }

    /**
     * Must be called before any download button can be clicked, because the click handler calls
     * the callback without checking it.
     */
    public void setDownLoadCallBack(DownloadCallBack callBack) {
        mDownloadCallBack = callBack;
    }

    @Override
    protected void convert(final ViewHolder holder, final Attachment attachment) {
        holder.setText(R.id.tv_file_name, attachment.fileName);
        // A new listener is set on every bind so a recycled button reports the attachment of the
        // row it now shows, not of the row it showed before.
        holder.getView(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadCallBack.onClickDownload(holder.itemView, attachment);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_download_list;
    }
}
