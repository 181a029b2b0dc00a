/*
 * Activity subclass with layout id 0 and empty view and data setup hooks.
 */
package com.rennonix.common;

import android.os.Bundle;

import com.sysafen.anywher.base.activity.NewBaseActivity;

public class TestDownActivity extends NewBaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }
}
