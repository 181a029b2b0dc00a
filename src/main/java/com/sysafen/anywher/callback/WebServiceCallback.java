/*
 * Reports a typed result on success, or a failure with no details.
 */
package com.sysafen.anywher.callback;

public interface WebServiceCallback<T> {
    void onSuccess(T data);
    void onFailure();
}
