/*
 * Builds and shows a framework AlertDialog at once and hands nothing back, so the caller cannot
 * close it itself. The positive button is the only one that calls out; the nested interface just
 * renames ApproveDialogUtil's one-method callback.
 */
package com.sysafen.anywher.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The older confirmation dialog, on the framework AlertDialog, whose callback has only
 * onConfirm.
 */
public class DialogOldUtil {

    /**
     * Shows a confirmation with "确定" and "取消". Only 确定 reaches the callback; 取消 just closes
     * the dialog. The callback must not be null.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         final ApproveDialogUtil.OnSimpleConfirmCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The builder's button closes the dialog after onConfirm returns, so the
                        // callback need not dismiss it.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nobody is told about 取消; the back key also closes the dialog without
                        // calling back.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * ApproveDialogUtil's stand-alone confirm callback (onConfirm only) under this class's name.
     */
    public interface OnConfirmCallback extends ApproveDialogUtil.OnSimpleConfirmCallback {
    }
}
