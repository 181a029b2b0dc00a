/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served by the registry): builder of a POST
 * with form params; with files added it is sent as multipart/form-data, else url-encoded.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FileInput> files = new ArrayList<>();

    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }

    /** Adds all the given form fields (none for null). */
    public PostFormBuilder params(Map<String, String> params) {
        // Repeated calls here merge into the fields already added, with a later value replacing an
        // earlier one for the same key. In okhttputils, params(Map) instead replaces the whole
        // parameter map with the one passed.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /** Adds a file part named name, sent with the given file name. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        final String url = this.url;
        final Map<String, String> params = new LinkedHashMap<>(this.params);
        final Map<String, String> headers = new LinkedHashMap<>(this.headers);
        final List<FileInput> files = new ArrayList<>(this.files);
        return new RequestCall() {
            @Override
            protected Request buildRequest() {
                RequestBody body;
                if (files.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.add(e.getKey(), e.getValue());
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        multipart.addFormDataPart(e.getKey(), e.getValue());
                    }
                    for (FileInput f : files) {
                        String type = URLConnection.guessContentTypeFromName(f.filename);
                        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                        multipart.addFormDataPart(f.key, f.filename, RequestBody.create(mediaType, f.file));
                    }
                    body = multipart.build();
                }
                return newRequestBuilder(url, headers).post(body).build();
            }
        };
    }
}
