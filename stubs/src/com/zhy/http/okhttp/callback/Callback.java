/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served by the registry): the result handler of
 * a request. parseNetworkResponse runs on OkHttp's worker thread; the other methods run on the
 * Android main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike the okhttputils Callback, this one has no onBefore or onAfter hooks around a request.
 */
public abstract class Callback<T> {

    /** Turns a successful (2xx) response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The request failed, got a non-2xx status, or parsing threw. call is null if no call was made. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Progress of a download, 0..1 of total bytes (total is -1 when unknown). */
    public void inProgress(float progress, long total, int id) {
    }
}
