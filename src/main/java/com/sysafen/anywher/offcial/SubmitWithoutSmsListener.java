/*
 * A dialog button listener that submits the approval with the SMS flag set to "0". Apart from that
 * flag, it does the same as SubmitWithSmsListener.
 */
package com.sysafen.anywher.offcial;

import android.content.DialogInterface;

import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;

class SubmitWithoutSmsListener implements DialogInterface.OnClickListener {

    final ApproveActivity activity;

    SubmitWithoutSmsListener(ApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sms = "0";
        
        LogUtil.d("ApproveActivity", "docSavePath"+ activity.docSavePath);
        LogUtil.d("ApproveActivity", "hisSavePaths"+ activity.hisSavePaths);
        LogUtil.d("ApproveActivity", "attachSavePaths"+ activity.attachSavePaths);
        // Any body path or listed file routes through the upload thread first, which ends in
        // submitBanli on success. Only a null body path with both lists empty posts the decision
        // at once.
        if (activity.docSavePath == null && activity.hisSavePaths.size() <= 0 && activity.attachSavePaths.size() <= 0){
            activity.submitBanli();
        }
        else{
            activity.mDefaultProgress = new DefaultProgress(activity, "正在上传文件,请稍候...");
            activity.mDefaultProgress.show();
            new Thread(activity.new SubmitFileRunnable()).start();
        }
    }
}
