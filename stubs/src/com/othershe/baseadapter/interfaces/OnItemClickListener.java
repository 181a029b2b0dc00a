/*
 * Stand-in for the othershe BaseAdapter library (not served by the registry): listener for a click
 * on a data row of a BaseAdapter.
 */
package com.othershe.baseadapter.interfaces;

import com.othershe.baseadapter.ViewHolder;

public interface OnItemClickListener<T> {
    /**
     * @param viewHolder the clicked row
     * @param data       the item shown in that row
     * @param position   its position in the adapter's data list
     */
    void onItemClick(ViewHolder viewHolder, T data, int position);
}
