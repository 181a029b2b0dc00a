/*
 * Records the direction of the finger in dispatchTouchEvent, before the list itself handles the
 * event. ACTION_DOWN stores the starting Y, and every MOVE or UP compares the current Y with that
 * start. Only the latest comparison is kept.
 */
package com.sysafen.anywher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 记录最近一次手指滑动方向的 ListView：isup() 为 true 表示手指向上滑（列表向底部滚动），
 * 列表界面据此判断滚到底部时是否加载下一页。
 */
public class MyListview extends ListView {

    private float mDownY;
    private boolean isup;

    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For a second finger, getAction carries pointer-index bits as well as the action, so
        // those events fall into default and are ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Screen Y grows downward. A start of 500 and a current Y of 420 give 80 > 0, so
                // isup is true; no movement at all gives false.
                isup = mDownY - ev.getY() > 0;
                break;
            default:
                break;
        }
        // The event is always passed on, so scrolling and item clicks behave as in a plain
        // ListView.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 最近一次滑动是否是手指向上滑
     */
    public boolean isup() {
        return isup;
    }
}
