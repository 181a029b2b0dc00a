/*
 * Default request callback that only writes the string it receives to the debug log under tag
 * HTTP_CLIENT.
 */
package com.rennonix.httpclient;

import android.util.Log;

import com.rennonix.httpclient.request.IHttpRequestCallback;

public class DefaultHttpRequestCallback implements IHttpRequestCallback{
	@Override
	public void execute(String serviceStr) {
		Log.d("HTTP_CLIENT","--->:"+serviceStr);
	}

}
