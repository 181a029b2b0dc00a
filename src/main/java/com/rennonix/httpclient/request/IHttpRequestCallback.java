/*
 * Callback contract: implementers receive the response text through execute and process it.
 */
package com.rennonix.httpclient.request;

public interface IHttpRequestCallback {

	/**
	 * 执行回调，对访问到的结果进行处理
	 * @param responseStr
	 */
	public void execute(String responseStr);
}
