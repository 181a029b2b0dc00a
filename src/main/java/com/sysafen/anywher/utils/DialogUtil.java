/*
 * Builds both dialogs in code and shows them at once. The loading dialog is a horizontal row of a
 * spinner and a text with 16dp padding from ViewMesureUtils, returned so the caller can close it
 * later. The confirmation returns nothing and sends both button presses to the callback.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialogs of the document, exchange and project screens: a loading dialog and a two-button
 * confirmation. Both are built on the support AlertDialog, so the context needs an AppCompat
 * theme.
 */
public class DialogUtil {

    /**
     * Builds and shows a loading dialog (a spinner and a line of text) and returns it, so the
     * caller can cancel it when the work is done. A null message shows "加载中...". Touching
     * outside does not close it; calling show() again on the returned dialog is harmless.
     */
    public static AlertDialog showLoadingDialog(Context context, String message) {
        // 16dp in pixels, e.g. 32 px at density 2, used on every side and as the gap before the
        // text.
        int padding = ViewMesureUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText(message == null ? "加载中..." : message);
        // Left padding only, so the text sits one padding away from the spinner.
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The row is the whole content: no title and no buttons, so it only closes from code or by
        // the back key.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .create();
        // Only outside touches are blocked; the back key still cancels, as the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a confirmation with "确定" and "取消". 确定 calls onConfirm, 取消 calls onCancel with the
     * dialog; either button closes it. The callback must not be null.
     */
    public static void showConfirmationDialog(Context context, String title, String message,
                                              final ApproveDialogUtil.OnConfirmCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button closes the dialog after onConfirm returns.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onCancel receives the dialog itself. The back key closes it without
                        // reaching onCancel, since no cancel listener is set.
                        callback.onCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * The confirm callback of ApproveDialogUtil (onConfirm and onCancel) under this class's name.
     */
    public interface OnConfirmCallback extends ApproveDialogUtil.OnConfirmCallback {
    }
}
