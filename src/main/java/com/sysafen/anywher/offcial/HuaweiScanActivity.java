/*
 * Activity shell that only supplies its layout, activity_huawei_scan, to NewBaseActivity, leaving
 * initViews and initData empty. startActivity opens it with a plain intent that carries no extras
 * or flags.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;

/**
 * 华为扫一扫
 */
public class HuaweiScanActivity extends NewBaseActivity {
    /**
     * 启动
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HuaweiScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huawei_scan;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }
}
