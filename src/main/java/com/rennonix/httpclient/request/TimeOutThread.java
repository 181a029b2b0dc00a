/*
 * Runnable that loops, logging each pass and sleeping 500 ms, until stop() is called or 15 seconds
 * have elapsed.
 */
package com.rennonix.httpclient.request;

import android.os.Handler;
import android.util.Log;

public class TimeOutThread implements Runnable {

	private static final String tag = "TimeOutThread";
	private boolean mStop = true;
	private Handler mTagHandler;
	
	private int State;
	
	public TimeOutThread(Handler handler) {
		mTagHandler = handler;
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		while(mStop) {
			Log.d(tag, "time out thread " + mStop);
			// 超过15秒即退出
			if((System.currentTimeMillis() - startTime)/1000 >= 15) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Clearing the flag ends run at its next loop check, usually within one 500 ms sleep.
	 */
	public void stop() {
		this.mStop = false;
	}
}
