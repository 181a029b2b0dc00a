package com.sysafen.anywher.org;

import android.view.View;

/**
 * view点击的事件回调接口
 *
 */
public interface ICallBack {

    /**
     * 处理自己的逻辑
     * @param view
     */
    public void execute(View view, boolean show);
}
