/*
 * Stand-in for the othershe BaseAdapter library (not served by the registry): asked for the next
 * page when the load-more footer of a BaseAdapter comes into view.
 */
package com.othershe.baseadapter.interfaces;

public interface OnLoadMoreListener {
    /**
     * @param isReload whether the same page is asked for again; this stand-in has no load-failed
     *                 footer, so it always asks for the next page (false)
     */
    void onLoadMore(boolean isReload);
}
