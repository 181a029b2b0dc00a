package com.sysafen.anywher.callback;

import android.view.View;

import com.sysafen.anywher.beans.Attachment;

/**
 * Receives a View and its Attachment when onClickDownload fires.
 */
public interface DownloadCallBack {

    void onClickDownload(View item, Attachment attachment);
}
