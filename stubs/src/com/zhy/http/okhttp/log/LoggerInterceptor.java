/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served by the registry): an OkHttp interceptor
 * that logs each request (method, url, headers, text body) and, if showResponse, the response
 * (code, url, text body) to android.util.Log under the given tag.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    /** Larger response bodies are not logged. */
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        Response response = chain.proceed(request);
        if (showResponse) {
            logResponse(response);
        }
        return response;
    }

    private void logRequest(Request request) {
        Log.d(tag, "---> " + request.method() + " " + request.url());
        if (request.headers().size() > 0) {
            Log.d(tag, "headers: " + request.headers().toString().trim());
        }
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Log.d(tag, "body: " + buffer.readUtf8());
            } catch (IOException e) {
                Log.d(tag, "body: (unreadable) " + e);
            }
        }
    }

    private void logResponse(Response response) {
        Log.d(tag, "<--- " + response.code() + " " + response.request().url());
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            try {
                // peekBody copies at most MAX_LOGGED_BODY bytes and leaves the body unread for the
                // caller. The okhttputils interceptor instead reads the whole body and returns a
                // response rebuilt around a copy of it.
                Log.d(tag, "body: " + response.peekBody(MAX_LOGGED_BODY).string());
            } catch (IOException e) {
                Log.d(tag, "body: (unreadable) " + e);
            }
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        String subtype = type.subtype();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded");
    }
}
