/*
 * Implements ICallBack with an execute method that ignores both its arguments.
 */
package com.sysafen.anywher.org;

import android.view.View;

public class ItemClickCallBack implements ICallBack {


    @Override
    public void execute(View view, boolean show) {
    }
}
