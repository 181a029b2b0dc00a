/*
 * Implements the HTTP request callback interface with an execute method whose body is empty, so
 * any content passed to it is ignored.
 */
package com.sysafen.anywher.https.callback;

import com.rennonix.httpclient.request.IHttpRequestCallback;

/**
 * 登录后回调处理程序
 */
public class LoginRequestCallbackImpl implements IHttpRequestCallback {

    @Override
    public void execute(String content) {
    }
}
