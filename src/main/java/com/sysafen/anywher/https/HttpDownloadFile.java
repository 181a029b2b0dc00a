/*
 * Downloads a file over HTTP GET into a local directory, reporting percent progress to a listener
 * and allowing cancellation through the shared flag. downloadUpgradePackage continues a fixed-name
 * file: it appends to the bytes already on disk and tells the server where to start.
 * downloadAttach writes a new file named from the Content-Disposition header and the current time.
 * Both build a new client from createHttpParams and newClient, send the session cookie read from
 * HttpClientUtil, and copy the body in 4 KB chunks. The finally block always aborts the request
 * and shuts the client down, and setFlag(false) from another thread stops the copy loop.
 */
package com.sysafen.anywher.https;

import android.content.Context;
import android.text.TextUtils;

import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.TimeUtil;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProxySelector;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpDownloadFile {

    /**
     * Clearing the flag while a download loop runs stops it after the current chunk, and the
     * method returns without a success callback; both download methods set it to true on entry.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }

    /**
     * Shared by both download methods on the same instance; true while a copy loop may continue,
     * set back to false only after a download runs to completion.
     */
    private boolean flag = false;
    /**
     * Cookie value copied from HttpClientUtil.mSessionId at the start of each download, and also
     * used by getResponse.
     */
    private String sessionId;

    /**
     * Receives progress for downloadUpgradePackage; callbacks run synchronously on the downloading
     * thread, between chunk reads.
     */
    public interface DownloadFileListener {
        public abstract void update(int process);

        public abstract void downloadSuccess();
    }

    /**
     * 下载更新升级包
     *
     * @param url      下载路径
     * @param path     存放路径
     * @param filename 文件名
     * @param listner  下载进度监听方法
     * @throws Exception 自定义异常抛出
     */
    public void downloadUpgradePackage(String url, String path, String filename, DownloadFileListener listner, Context context) throws Exception {
        // getInstance runs before mSessionId is read, so the session id used below is whatever
        // that static field holds after this call.
        HttpClientUtil.getInstance(context, "HttpDownloadFile");
        sessionId = HttpClientUtil.mSessionId;
        flag = true;
        HttpClient httpClient = null;
        InputStream inputStream = null;
        LogUtil.d("HttpDownloadFile", "url " + url);
        LogUtil.d("HttpDownloadFile", "path " + path);
        LogUtil.d("HttpDownloadFile", "filename " + filename);
        HttpGet getRequest = null;
        File dir = new File(path);
        LogUtil.d("HttpDownloadFile", "dir  " + dir);
        if (!dir.exists()) {
            LogUtil.d(" ", " in make file");
            // Creates any missing parent directories so the target file can be created inside
            // them.
            dir.mkdirs();
        }

        // The same path is used on every call, so a partial file left by an earlier cancelled or
        // failed download is continued rather than restarted.
        File file = new File(path + File.separator + filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                LogUtil.d("HttpDownloadFile", "ex" + ex.toString());
            }
        }
        // Bytes already on disk, e.g. 0 for a new file or 4096 if one chunk survived an earlier
        // run; it sets the server offset and seeds the progress count.
        long fileSize = file.length();
        HttpParams httpParams = createHttpParams();
        httpClient = newClient(httpParams);
        StringEntity requestParamsEntity = null;

        requestParamsEntity = new StringEntity("");
        requestParamsEntity.setContentType("application/json");
        requestParamsEntity.setChunked(true);
        // resume from the bytes already on disk
        url = url + "&filestart=" + fileSize;
        getRequest = new HttpGet(url);
        // Asks for an uncompressed body so the bytes written match the stored file and the
        // Content-Length header.
        getRequest.setHeader("Accept-Encoding", "identity");
        if (!TextUtils.isEmpty(sessionId)) {
            getRequest.addHeader("Cookie", sessionId);
        }

        // Executed outside the try, so a network failure here reaches the caller as-is instead of
        // as the generic message.
        HttpResponse response = httpClient.execute(getRequest);
        // Append mode keeps the existing bytes and writes new ones after them, matching the
        // filestart offset sent to the server.
        OutputStream output = new FileOutputStream(file, true);
        try {
            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();

                // Any status from 200 through 206 counts as success, including 206 Partial
                // Content.
                if (statusCode >= 200 && statusCode <= 206) {

                    HttpEntity httpEntity = null;

                    long max = 0;

                    httpEntity = response.getEntity();
                    // Length of this response body only; HttpClient gives -1 when the server sends
                    // no length.
                    max = httpEntity.getContentLength();
                    long rate = 0;

                    inputStream = httpEntity.getContent();

                    byte buffer[] = new byte[1024 * 4];

                    while (true) {
                        int read;
                        read = inputStream.read(buffer);
                        // Checked after every read, so a cancel takes effect within one chunk; a
                        // read that is already blocked waits for data or the ten-minute socket
                        // timeout.
                        if (read == -1 || !flag) {
                            break;
                        }
                        fileSize = fileSize + read;
                        if (max == 0) {
                            rate = 100;
                        } else {
                            // With 0 bytes on disk and max 8192, the first 4096-byte chunk gives
                            // 4096*100/8192 = 50 and the second 100; integer division truncates.
                            rate = fileSize * 100 / max;
                        }
                        // Progress is reported before the chunk is written to disk.
                        listner.update((int) rate);
                        output.write(buffer, 0, read);
                    }
                    if (!flag) {
                        // Cancelled: the finally block still closes everything, flag stays true
                        // and the partial file stays in place for the next resume.
                        return;
                    }
                    listner.downloadSuccess();
                    file.renameTo(new File(path + File.separator + filename));
                } else {
                    throw new Exception("请求文件下载失败,请重试.");
                }
            } else {
                throw new Exception("请求文件下载失败,请重试.");
            }

        } catch (Exception e) {

            // Every failure inside the try, the status checks included, reaches the caller as the
            // same generic exception; the cause is only printed.
            e.printStackTrace();

            throw new Exception("请求文件下载失败,请重试.");
        } finally {

            try {

                // Aborting releases the connection even when the body was not fully read, as after
                // a cancel.
                getRequest.abort();

                httpClient.getConnectionManager().shutdown();

            } catch (Exception ignore) {

                ignore.printStackTrace();

            }

            if (inputStream != null) {

                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // The file stream is closed on every path, after the network side has been torn down.
            output.close();
        }
        // Reached only when the copy finished without cancellation.
        flag = false;
    }

    /**
     * Downloads into a new file under path, named from the response's Content-Disposition value,
     * and reports progress to a NewDownloadFileListener.
     */
    public void downloadAttach(Context context, String url, String path,
                               NewDownloadFileListener listner) throws Exception {
        HttpClientUtil.getInstance(context, "HttpDownloadFile");
        sessionId = HttpClientUtil.mSessionId;
        flag = true;
        HttpClient httpClient = null;
        InputStream inputStream = null;
        HttpGet getRequest = null;

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        HttpParams httpParams = createHttpParams();
        httpClient = newClient(httpParams);
        StringEntity requestParamsEntity = null;

        requestParamsEntity = new StringEntity("");
        requestParamsEntity.setContentType("application/json");
        requestParamsEntity.setChunked(true);
        getRequest = new HttpGet(url);
        getRequest.setHeader("Accept-Encoding", "identity");
        if (!TextUtils.isEmpty(sessionId)) {
            getRequest.addHeader("Cookie", sessionId);
        }

        HttpResponse response = httpClient.execute(getRequest);
        // The response headers supply the file name, so the file can only be created after execute
        // returns.
        Header contentHeader = response.getFirstHeader("Content-Disposition");
        // With no header there is no name; the request is aborted and the client shut down here
        // because the try/finally below has not been entered yet.
        if (contentHeader == null) {
            getRequest.abort();
            httpClient.getConnectionManager().shutdown();
            throw new Exception("请求文件下载失败,请重试.");
        }
        String filename;
        // A millisecond count prefix keeps repeated downloads of the same attachment apart, e.g.
        // 123456 gives "123456.<name>".
        filename = TimeUtil.getCurrentTimeMillis() + "." + FileUtil.getNameFromUrl(contentHeader.getValue());
        File testFile = new File(path + File.separator + filename);
        // Rejects names that resolve outside path, such as ones with ".." segments, before any
        // file is created.
        if (!isInsideDir(new File(path + File.separator), testFile)) {
            getRequest.abort();
            httpClient.getConnectionManager().shutdown();
            throw new Exception("请求文件下载失败,请重试.");
        }
        if (!testFile.exists()) {
            try {
                testFile.createNewFile();

            } catch (IOException ex) {
                LogUtil.d("HttpDownloadFile", "ex" + ex.toString());
            }
        }
        // Append mode; a freshly named file starts empty.
        OutputStream output = new FileOutputStream(testFile, true);

        try {
            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode >= 200 && statusCode <= 206) {

                    HttpEntity httpEntity = null;

                    long max = 0;

                    httpEntity = response.getEntity();
                    max = httpEntity.getContentLength();
                    long rate = 0;

                    inputStream = httpEntity.getContent();

                    byte buffer[] = new byte[1024 * 4];

                    long fileSize;
                    // Usually 0 because the file was just created, so progress counts from the
                    // start of this body.
                    fileSize = testFile.length();
                    long contentLength = max;
                    while (true) {
                        int read;
                        read = inputStream.read(buffer);
                        if (read == -1 || !flag) {
                            break;
                        }
                        LogUtil.d("HttpDownloadFile", "contentLength " + contentLength);
                        fileSize = fileSize + read;
                        if (contentLength == 0) {
                            rate = 100;
                        } else {
                            // With contentLength 10000 and 2500 bytes read, this gives
                            // 2500*100/10000 = 25.
                            rate = fileSize * 100 / contentLength;
                        }

                        listner.update((int) rate);
                        output.write(buffer, 0, read);
                    }
                    if (!flag) {
                        return;
                    }
                    // The listener receives the finished file before the finally block closes the
                    // output stream.
                    listner.downloadSuccess(testFile);
                    testFile.renameTo(new File(path + File.separator + filename));
                }
            } else {
                throw new Exception("请求文件下载失败,请重试.");
            }

        } catch (Exception e) {

            e.printStackTrace();

            throw new Exception("请求文件下载失败,请重试.");
        } finally {

            try {

                getRequest.abort();

                httpClient.getConnectionManager().shutdown();

            } catch (Exception ignore) {

                ignore.printStackTrace();

            }

            if (inputStream != null) {

                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            output.close();
        }
        flag = false;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops sibling prefixes from matching: base "/data/dl" becomes "/data/dl/", so "/data/dl2/x"
     * is rejected while "/data/dl/x" passes. getCanonicalPath can throw IOException.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Like DownloadFileListener, except that the success callback receives the written File.
     */
    public interface NewDownloadFileListener {
        public abstract void update(int process);

        public abstract void downloadSuccess(File file);
    }

    /**
     * Executes a GET with the stored session cookie on a new client and returns the raw response;
     * neither the request nor the client is closed here, so the caller can still read the entity.
     */
    protected HttpResponse getResponse(String url, HttpParams httpParams) throws ClientProtocolException, IOException {

        HttpClient httpClient = getHttpClient(httpParams);

        HttpResponse response = null;

        HttpGet getRequest = null;

        StringEntity requestParamsEntity = null;

        requestParamsEntity = new StringEntity("");


        requestParamsEntity.setContentType("application/json");

        requestParamsEntity.setChunked(true);

        getRequest = new HttpGet(url);
        if (!TextUtils.isEmpty(sessionId)) {
            getRequest.addHeader("Cookie", sessionId);
        }
        response = httpClient.execute(getRequest);

        return response;

    }

    private final HttpClient getHttpClient(HttpParams httpParams) {

        final HttpClient client;

        // Null falls back to empty BasicHttpParams, so that client lacks the timeouts set in
        // createHttpParams.
        if (httpParams != null) {

            client = newClient(httpParams);

        } else {

            client = newClient(new BasicHttpParams());

        }
        return client;

    }

    /** A client whose routes follow the JVM's proxy setting (http.proxyHost/http.proxyPort). */
    private static DefaultHttpClient newClient(HttpParams params) {
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return client;
    }

    protected final HttpParams createHttpParams() {

        HttpParams httpParams = new BasicHttpParams();

        // 20 * 1000 = 20000 ms to establish the connection.
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);

        // 10 * 60 * 1000 = 600000 ms, the longest wait between incoming bytes, so a stalled
        // download fails after ten minutes of silence.
        HttpConnectionParams.setSoTimeout(httpParams, 10 * 60 * 1000);

        return httpParams;

    }
}
