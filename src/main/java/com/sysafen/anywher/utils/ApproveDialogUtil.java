/*
 * Builds an approval confirmation dialog with three choices and routes each button to a callback
 * method. showSmsDialog inflates info_sure_layout, sets its text, and wires confirm,
 * confirm-with-SMS and cancel to onConfirm, onSms and onCancel of one OnSmsCallback. The callback
 * interfaces extend one another, so an OnSmsCallback must implement all three methods.
 */
package com.sysafen.anywher.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysafen.anywher.R;

public class ApproveDialogUtil {
    /**
     * Returns the dialog created but not shown; the caller must call show(). onSmsCallback is only
     * dereferenced when a button is clicked, so a null value fails at that moment rather than
     * here.
     */
    public static Dialog showSmsDialog(Context context,final OnSmsCallback onSmsCallback) {
        LayoutInflater factory = LayoutInflater.from(context);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        // Inflated with a null parent, since AlertDialog.Builder attaches the view itself through
        // setView.
        View builderLayout = factory.inflate(R.layout.info_sure_layout, null);
        TextView textView = (TextView) builderLayout.findViewById(R.id.info_sure_textview);
        textView.setText("确认办理?");
        Dialog dialog = builder1
                .setTitle("确认提交吗？")
                .setView(builderLayout)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                onSmsCallback.onConfirm();
                            }

                        })
                .setNegativeButton("确认并短信提醒",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                onSmsCallback.onSms();
                            }

                        })
                .setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only this button passes the dialog on; AlertDialog buttons
                                // dismiss the dialog after their listener runs.
                                onSmsCallback.onCancel(dialog);
                            }

                        })
                .create();
        return dialog;
    }

    public interface OnCancelCallback {
        void onCancel(DialogInterface dialog);
    }
    public interface OnConfirmCallback extends OnCancelCallback{
        void onConfirm();
    }
    public interface OnSmsCallback extends OnConfirmCallback{
        void onSms();
    }
    public interface OnSimpleConfirmCallback {
        void onConfirm();
    }
}
