/*
 * Callback that receives the clicked view and its position in a list.
 */
package com.sysafen.anywher.base.callback;

import android.view.View;

/**
 *
 * Describe：与列表的点击事件绑定
 */

public interface OnItemClickListener {
    void onItemClick(View view, int position);

}
