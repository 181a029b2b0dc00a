/*
 * Single-method callback that signals success without passing any data.
 */
package com.sysafen.anywher.callback;

public interface SuccessCallback {
    void success();
}
