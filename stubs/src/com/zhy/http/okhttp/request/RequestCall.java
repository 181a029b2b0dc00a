/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served by the registry): a built request, sent
 * with execute(callback) through the OkHttpClient given to OkHttpUtils.initClient.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every callback method gets id 0 here, whereas okhttputils passes the id that was set on the
 * request builder.
 */
public abstract class RequestCall {

    /** Id handed back to every callback method. */
    private static final int ID = 0;

    /** Makes the OkHttp request; runs when execute is called. */
    protected abstract Request buildRequest();

    protected static Request.Builder newRequestBuilder(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        return builder;
    }

    protected static Request.Builder newRequestBuilder(HttpUrl url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        return builder;
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
    }

    /**
     * Sends the request asynchronously. The response body is turned into the result by
     * callback.parseNetworkResponse on OkHttp's worker thread; onResponse, or onError for a failed
     * call, a non-2xx status or an exception while building or parsing, then runs on the main thread.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            sendError(utils, null, e, callback);
            return;
        }
        // A null callback is not replaced here, so its first use throws. okhttputils swaps in a
        // default callback that does nothing.
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(utils, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(utils, call, new IOException("Canceled!"), callback);
                        return;
                    }
                    // The success test is fixed to a 2xx status here; okhttputils asks the
                    // callback's validateReponse, which a subclass can override.
                    if (!response.isSuccessful()) {
                        sendError(utils, call, new IOException("request failed, response code is: "
                                + response.code()), callback);
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, ID);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private static void sendError(OkHttpUtils utils, final Call call, final Exception e, final Callback callback) {
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
