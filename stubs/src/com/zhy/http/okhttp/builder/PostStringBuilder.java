/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served by the registry): builder of a POST whose
 * body is one string (JSON etc.) of the given media type (text/plain when none is set).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        final String url = this.url;
        final Map<String, String> headers = new LinkedHashMap<>(this.headers);
        // A null content is sent here as an empty body; the okhttputils PostStringRequest rejects
        // a null content with an IllegalArgumentException.
        final String content = this.content != null ? this.content : "";
        final MediaType mediaType = this.mediaType != null ? this.mediaType : MEDIA_TYPE_PLAIN;
        return new RequestCall() {
            @Override
            protected Request buildRequest() {
                return newRequestBuilder(url, headers).post(RequestBody.create(mediaType, content)).build();
            }
        };
    }
}
