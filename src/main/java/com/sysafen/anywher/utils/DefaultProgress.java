/*
 * Wraps a non-cancelable AlertDialog showing a progress layout, and tracks in isShow whether it is
 * meant to be visible. With the one-argument constructor, the back key hides the dialog and
 * finishes the owning Activity. The two-argument constructor instead decides by the task's top
 * activity: it either hides and finishes, or asks whether to leave the app. Both key listeners
 * cast mContext to Activity, so the context passed in must be an Activity.
 */
package com.sysafen.anywher.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.sysafen.anywher.NavigetActivity;
import com.sysafen.anywher.R;

import java.util.List;

public class DefaultProgress {

    private Dialog mDialog;

    private AlertDialog.Builder mBuilder;
    private Context mContext;
    /**
     * Set by show and cleared by hidden, even when the dialog itself failed to appear or close.
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public DefaultProgress(Context context) {
        this.mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.default_progress_dialog, null);
        mBuilder = new AlertDialog.Builder(context);
        mDialog = mBuilder
                .setTitle("请稍候...")
                .setView(v)
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    hidden();
                    ((Activity)mContext).finish();
                }
                // Returning true for every key keeps all key events from the dialog's default
                // handling.
                return true;
            }
        });
    }

    /**
     * Time of the last back press acted on. The checks below ignore presses within 2000 ms of it.
     */
    long lastPressTime=0;
    public DefaultProgress(Context context, String title) {
        this.mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.default_progress_dialog, null);
        mBuilder = new AlertDialog.Builder(context);
        mDialog = mBuilder
                .setTitle(title)
                .setView(v)
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    //返回键：主界面在栈顶时关闭进度框，否则关闭进度框或弹出退出确认
                    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    // get the info from the currently running task
                    List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);

                    // getRunningTasks(1) returns only the frontmost task, and its top activity
                    // decides which branch runs.
                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    if(componentInfo.getClassName().equals("com.sysafen.anywher.NavigetActivity")){
                        long currentime=System.currentTimeMillis();
                        if(currentime-lastPressTime>2000)
                        {
                            lastPressTime=currentime;
                            hidden();
                            // When the context is the main screen itself, only the dialog is
                            // hidden and the screen stays open.
                            if(!(mContext instanceof NavigetActivity)){//不是主页面activity
                                ((Activity)mContext).finish();
                            }

                        }

                    }else{
                        // Outside the main screen, a back press first closes a visible progress
                        // dialog. Only once isShow is false does it offer the exit prompt.
                        if(isShow){//弹出框显示时，返回键、清除弹出框，
                            hidden();
                        }else{
                            long currentime=System.currentTimeMillis();
                            if(currentime-lastPressTime>2000)
                            {
                                lastPressTime=currentime;
                                showExitDialog();
                            }

                        }
                    }
                    return true;
                }
                // Keys other than back return false, so the dialog handles them normally.
                return false;

            }
        });
    }

    public void show() {
        isShow = true;
        if(mBuilder==null){
            return;
        }
        // Errors from showing are swallowed, and isShow has already been set to true.
        try {
            mDialog.show();
        } catch (Exception e) {
        }
    }

    public void hidden() {
        isShow = false;
        if (mDialog == null) {
            return;
        }
        // Errors from dismissing are swallowed, and isShow is cleared first regardless.
        try {
            mDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder (mContext);
        builder.setMessage ("确认退出吗？");
        builder.setTitle ("提示");
        builder.setPositiveButton ("确认",
                new android.content.DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ActivityStackUtil's exit runs first, then System.exit(0) ends the
                        // process. The cancel button only lets the dialog close.
                        ActivityStackUtil.getInstance ().exit ();
                        System.exit (0);

                    }
                });
        builder.setNegativeButton ("取消",
                new android.content.DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create ().show ();
    }
}
