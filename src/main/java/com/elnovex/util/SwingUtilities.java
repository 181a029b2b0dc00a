package com.elnovex.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * SwingUtilities
 * <p>
 * A collection of utility methods for multi-threaded GUI applications.
 * 
 */
public final class SwingUtilities {
    /**
     * Each calling thread gets its own handler and lock, all bound to the main looper, so waiters
     * on different threads never share a lock.
     */
    private static final ThreadLocal<UiHandler> uiHandlers = new ThreadLocal<UiHandler>();
    
    /**
     * Returns whether the current thread is the main (UI) thread.
     */
    public static boolean isEventDispatchThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    
    /**
     * Posts the runnable to the main thread.
     */
    public static void invokeLater(Runnable r) {
        getUiHandler().post(r);
    }
    
    /**
     * Runs the runnable on the main thread and blocks until it has finished.
     */
    public static void invokeAndWait(Runnable r)
            throws InterruptedException {
        // Running directly here avoids a deadlock, since the main thread would otherwise wait on
        // itself.
        if (isEventDispatchThread()) {
            r.run();
            return;
        }
        
        UiHandler uiHandler = getUiHandler();
        synchronized (uiHandler.lock) {
            // The lock is posted as the message token, which lets dispatchMessage tell these
            // messages apart. Holding the lock before waiting means the notify cannot come too
            // early.
            uiHandler.postAtTime(r, uiHandler.lock, SystemClock.uptimeMillis());
            uiHandler.lock.wait();
        }
    }
    
    private static UiHandler getUiHandler() {
        UiHandler uiHandler = uiHandlers.get();
        if (uiHandler == null) {
            uiHandler = new UiHandler(Looper.getMainLooper());
            uiHandlers.set(uiHandler);
        }
        return uiHandler;
    }
    
    private static class UiHandler extends Handler {
        Object lock = new Object();
        
        public UiHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void dispatchMessage(Message msg) {
            // The notify is sent after the runnable returns. If the runnable throws, no notify is
            // sent and the waiting thread stays blocked.
            if (msg.obj == lock) {
                synchronized (lock) {
                    super.dispatchMessage(msg);
                    lock.notify();
                }
            } else {
                super.dispatchMessage(msg);
            }
        }
    }
}
