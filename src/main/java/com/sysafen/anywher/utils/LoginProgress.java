/*
 * Wraps a platform AlertDialog that shows the default_progress_dialog layout, built once in the
 * constructor and then shown and dismissed through show and hidden. isShow records the last
 * requested state, not whether the dialog is really on screen. It is set before show or dismiss is
 * tried, and any exception from them is swallowed.
 */
package com.sysafen.anywher.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sysafen.anywher.R;

/**
 * 登录进度框.
 *
 */
public class LoginProgress {
    private boolean isShow;
    private Context mContext;
    private AlertDialog.Builder mBuilder;
    private Dialog mDialog;

    long lastPressTime = 0l;

    /**
     * 判断是否有对话框正在show
     *
     * @return
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * Touching outside will not dismiss this dialog, but the back key still can; the titled
     * constructor below turns that off as well.
     */
    public LoginProgress(Context context) {
        this.mContext = context;
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.default_progress_dialog, null);
        mBuilder = new AlertDialog.Builder(context);
        mDialog = mBuilder.setTitle("请稍候...").setView(dialogView).create();
        mDialog.setCanceledOnTouchOutside(false);
    }

    public LoginProgress(Context context,String title) {
        this.mContext = context;
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.default_progress_dialog, null);
        mBuilder = new AlertDialog.Builder(context);
        mDialog = mBuilder.setTitle(title).setView(dialogView).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    public void show() {
        isShow = true;
        if (mBuilder == null) {
            return;
        }
        try {
            mDialog.show();
        } catch (Exception ignored) {
        }

    }



    public void hidden() {
        isShow = false;
        if (mDialog == null){
            return;
        }
        try {
            mDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike show and hidden, this acts on mDialog directly with no null guard or catch.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

}
