package com.sysafen.anywher.threads;

/**
 * Work run by BackGroundThread off the UI thread; an exception thrown here reaches the handler as
 * a message with what 2.
 */
public interface IJob {
	/**
	 * 业务处理
	 * 
	 * @param objs
	 *            传递的参数
	 */
	void doBackGround(Object[] objs);
}
