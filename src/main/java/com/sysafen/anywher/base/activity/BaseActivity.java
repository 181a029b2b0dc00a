/*
 * Common base for screens: it sets the layout named by getLayoutId, binds the subclass's
 * ButterKnife fields and releases the binding in onDestroy. It also runs the storage-permission
 * flow: requestRWPermissionsCallback either calls back at once or stores the callback and asks the
 * system, and onRequestPermissionsResult hands the result to MPermissionUtils and drops the stored
 * callback.
 */
package com.sysafen.anywher.base.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.sysafen.anywher.utils.MPermissionUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 界面基类：不显示标题栏（各界面布局有自己的标题），用 getLayoutId() 的布局作为内容，
 * 并用 ButterKnife 绑定子类的 @BindView / @OnClick；提供读写存储权限的申请。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code that links the system's permission result back to this request; other request
     * codes are passed on without touching the stored callback.
     */
    private static final int RequestPermissionCodeRW = 88;

    private Unbinder mUnbinder;
    private MPermissionUtils.MPermissionsCallBack mCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call stays ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 0：没有自己的布局（如 TestDownActivity），界面留空
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Runs after the content is set so that the bound views exist; with layout 0 there are no
        // views in the content to bind.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a second call and clears the reference so the destroyed activity's views
        // are not kept alive through the binder.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 已有读写存储权限时直接回调 onGranted()，否则申请权限，结果在 onRequestPermissionsResult 中回调。
     */
    public void requestRWPermissionsCallback(MPermissionUtils.MPermissionsCallBack callBack) {
        // When access is already granted the callback runs at once and is never stored.
        if (MPermissionUtils.checkRWPermissionNotRequest(this)) {
            callBack.onGranted();
        } else {
            mCallBack = callBack;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissionCodeRW);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestPermissionCodeRW) {
            // A second request made before this result arrives replaces the stored callback, so
            // only the most recent caller hears the result.
            MPermissionUtils.handleRWPermissionsResult(grantResults, mCallBack);
            // 回调只用一次
            mCallBack = null;
        }
    }

    /**
     * 界面的布局
     */
    protected abstract int getLayoutId();
}
