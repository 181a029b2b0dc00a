/*
 * Connects the dialog helper's SMS callback to the activity. onSms submits with the SMS flag "1",
 * onConfirm submits with "0", and cancelling does nothing.
 */
package com.sysafen.anywher.offcial;

import android.content.DialogInterface;

import com.sysafen.anywher.utils.ApproveDialogUtil;

class ApproveSmsCallback implements ApproveDialogUtil.OnSmsCallback {

    final ApproveActivity activity;

    ApproveSmsCallback(ApproveActivity context) {
        this.activity = context;
    }

    @Override public void onSms() {
        activity.commitHandle("1");
    }

    @Override public void onConfirm() {
        activity.commitHandle("0");
    }

    @Override public void onCancel(DialogInterface dialog) {

    }
}
