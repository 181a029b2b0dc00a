/*
 * Works only through onTouchEvent, switching the parent's permission to intercept on and off
 * around each gesture.
 */
package com.sysafen.anywher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在界面中间内容区里的 WebView：手指按在网页上时不让外层容器拦截滑动，
 * 这样网页自己上下滚动，而不是带着外层一起滚动。
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a parent the view is not attached, so only the WebView's own touch handling
        // runs.
        if (getParent() != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Requested on DOWN, after the parent has reset the flag for the new gesture,
                    // and requested again on every MOVE while the finger stays down.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing on UP and on CANCEL hands scrolling back to the parent. The
                    // request also travels up through every ancestor, not only the direct parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
