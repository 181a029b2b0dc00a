/*
 * Receives a request's stages: start, typed success data, error text and completion.
 */
package com.sysafen.anywher.callback;

public interface RequestCallback<T> {

    void beforeRequest();

    void requestSuccess(T data);

    void requestError(String errMsg);

    void requestComplete();
}
