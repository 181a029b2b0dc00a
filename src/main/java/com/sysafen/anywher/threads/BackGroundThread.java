/*
 * Runs one IJob on a new thread with the stored argument array and reports failures to the given
 * Handler. start() clears the stop flag and spawns the thread; run() prepares a Looper and calls
 * doBackGround once, then ends whether it returns or throws. A failure reaches the Handler as what
 * 2 with a text under HANDLER_KEY; a success sends nothing from this class.
 */
package com.sysafen.anywher.threads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysafen.anywher.beans.LoginInfoBean;
import com.rennonix.httpclient.request.HttpClientUtil;

/**
 * 一个用于后台处理任务的线程 异常消息
 * 
 * 此类 修改为 执行完成就停止了
 * 
 */
public class BackGroundThread implements Runnable {

	public static final String HANDLER_KEY = "BackGroundThread";

	private IJob job; // 任务

	private Object[] objs; // 与任务关联的对象

	private boolean stop; // 线程停止 标记
	private int timeout; // 超时时间
	private Handler handler;
	HttpClientUtil aHttpClient;
	@SuppressWarnings("unused")
	private LoginInfoBean infobean;

	public BackGroundThread(Object[] aObjs, IJob aJob, Handler aHandler) {
		stop = false;
		timeout = 30000;
		objs = aObjs;
		job = aJob;
		handler = aHandler;
		stop = false;
	}

	@Override
	public void run() {

		try {
			// The body runs at most once: success sets stop, failure breaks out.
			while (!stop) {
				try {
					// 准备当前线程的 Looper
					Looper.prepare();
					// 执行业务处理
					job.doBackGround(objs);
					// 处理业务完后停止
					stop = true;
				} catch (Exception e) {
					e.printStackTrace();
					if (handler != null) {
						Message m = new Message();
						m.what = 2;// 表示出错的情况
						Bundle bundle = new Bundle();
						// E.g. an exception message "timeout" gives "timeout,请重试."; a null message
						// gives just "请重试.".
						if (e.getMessage() == null)
							bundle.putString(HANDLER_KEY, "请重试.");
						else
							bundle.putString(HANDLER_KEY, e.getMessage()
									+ ",请重试.");
						m.setData(bundle);
						handler.sendMessage(m);
					}
					break;
				}
			}
		} catch (Exception e) {
			// Catches what the inner catch itself throws while building or sending its message,
			// and reports it the same way.
			if (handler != null) {
				e.printStackTrace();
				Message m = new Message();
				m.what = 2;// 表示出错的情况
				Bundle bundle = new Bundle();
				if (e.getMessage() != null)
					bundle.putString(HANDLER_KEY, e.getMessage() + ",请重试.");
				else
					bundle.putString(HANDLER_KEY, "请重试.");
				m.setData(bundle);
				handler.sendMessage(m);
			}
		}
	}

	public void stop() {
		stop = true;
	}

	public void start() {
		stop = false;
		new Thread(this).start();
	}

	public void setObj(Object[] aObjs) {
		objs = aObjs;
	}

	public void timeOut(int s) {
		timeout = s;
	}

}
