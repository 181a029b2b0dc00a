/*
 * Sends asynchronous HTTP requests through OkHttpUtils; each call builds a request and hands the
 * response to the caller's Callback instead of returning it. Auth state is read fresh on every
 * call: the TK_TOKEN preference feeds an Authorization header, the ORIGIN_SSID preference feeds a
 * sso_token cookie, and HttpClientUtil.mSessionId is sent as a raw Cookie header. Each method uses
 * one of these. hasNetWork is the only synchronous check, and it can also show a toast.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennonix.httpclient.network.NetWorkImpl;
import com.rennonix.httpclient.request.HttpClientUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 请求网络工具类
 */

public class NetWorkUtil {
    public static final long TIME_OUT = 50000;

    /**
     * 异步get请求
     *
     * @param url
     * @param reqMap
     * @param callback
     */
    public static void get(String url, Map<String, String> reqMap, Callback callback) {
        // A missing preference defaults to an empty string, so the Authorization header is still
        // sent, only empty. sso_token is used here only for a masked log line that LogUtil.d
        // discards.
        String sso_token = (String) SharedPreferencesUtils.getParam(Constants.ORIGIN_SSID, "");
        String authToken = (String) SharedPreferencesUtils.getParam(Constants.TK_TOKEN, "");
        LogUtil.d("---------------------------------------->" + (ValidateUtil.isNotEmpty(sso_token) ? "***" : ""));
        // Connection: close asks the server not to keep the connection open for reuse.
        OkHttpUtils.get().url(url).
                params(reqMap).
                addHeader("Authorization", authToken).
                addHeader("Connection", "close").
                build().
                execute(callback);
    }

    public static void getOpinion(String url, Map<String, String> reqMap, Callback callback) {

        // Sends the session id as the whole Cookie header, with no Authorization header.
        OkHttpUtils.get().url(url).
                params(reqMap).
                addHeader("Cookie", HttpClientUtil.mSessionId).
                build().
                execute(callback);
    }

    /**
     * 异步post请求
     *
     * @param url
     * @param reqMap
     * @param callback
     */
    public static void post(String url, Map<String, String> reqMap, Callback callback) {
        String authToken = (String) SharedPreferencesUtils.getParam(Constants.TK_TOKEN, "");
        OkHttpUtils.post().url(url).params(reqMap).addHeader("Authorization", authToken).build().execute(callback);
    }

    /**
     * 异步post请求json字符串
     *
     * @param url
     * @param json     字符串json
     * @param callback
     */
    public static void postStrJson(String url, Map<String, String> json, Callback callback) {
        String sso_token = (String) SharedPreferencesUtils.getParam(Constants.ORIGIN_SSID, "");
        String cookie = ValidateUtil.isNotEmpty(sso_token) ? sso_token : "";
        // Gson serialises the map into a JSON object string, which is sent with the
        // form-urlencoded media type. When no token is stored, the cookie is "sso_token=" with an
        // empty value.
        OkHttpUtils.postString().url(url).content(new Gson().toJson(json))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"))
                .addHeader("Cookie", "sso_token=" + cookie)
                .build()
                .execute(callback);
    }


    /**
     * 异步post请求object
     *
     * @param url
     * @param postObj  Object
     * @param callback
     */
    public static void postJson(String url, Object postObj, Callback callback) {
        String sso_token = (String) SharedPreferencesUtils.getParam(Constants.ORIGIN_SSID, "");
        String cookie = ValidateUtil.isNotEmpty(sso_token) ? sso_token : "";
        // The Cookie header carries HttpClientUtil.mSessionId, as in getOpinion, and the body is
        // Gson's JSON for postObj.
        OkHttpUtils.postString().url(url).content(new Gson().toJson(postObj))
                .mediaType(MediaType.parse("application/json"))
                .addHeader("Cookie", HttpClientUtil.mSessionId)
                .build()
                .execute(callback);
    }

    /**
     * 异步文件下载
     *
     * @param url
     * @param callback
     */
    public static void downloadFile(String url, FileCallBack callback) {
        // No auth header or cookie is attached, and the response goes to the given FileCallBack.
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * 异步文件上传
     *
     * @param url
     * @param params
     * @param fileName
     * @param callback
     */
    public static void upLoadFormFile(String url, Map<String, String> headersMap, Map<String, String> params, String fileName, File file, Callback callback) {
        try {
            // fileName is the multipart form field name. The uploaded file name is the file's own
            // name URL-encoded as UTF-8, so a space becomes "+".
            OkHttpUtils.post()
                    .addFile(fileName, URLEncoder.encode(file.getName(), "utf-8"), file)
                    .url(url)
                    .params(params)
                    .headers(headersMap)
                    .build()
                    .execute(callback);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and the callback is never invoked.
            e.printStackTrace();
        }
    }

    /**
     * 异步post请求json字符串
     *
     * @param url
     * @param json     字符串json
     * @param callback
     */
    public static void postJson(String url, String json, Callback callback) {
        String sso_token = (String) SharedPreferencesUtils.getParam(Constants.ORIGIN_SSID, "");
        String cookie = ValidateUtil.isNotEmpty(sso_token) ? sso_token : "";
        // The string is sent exactly as given, without Gson.
        OkHttpUtils.postString().url(url).content(json)
                .addHeader("Cookie", "sso_token=" + cookie)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * 判断网络
     *
     * @return
     */
    public static boolean hasNetWork(Context context) {
        // When no network is found this also shows a short toast, so call it from a thread with a
        // Looper, such as the main thread.
        boolean b = new NetWorkImpl(context).hasNetWorkActivite();
        if (!b) {
            Toast.makeText(context, "当前无网络可用.", Toast.LENGTH_SHORT).show();
        }
        return b;
    }
}
