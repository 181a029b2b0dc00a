/*
 * Builds every request by hand on HttpURLConnection. Each upload method fills an ordered map of
 * text fields and passes it to post. When asked, post first calls login for a fresh cookie, then
 * writes the multipart body, checks for 200 and reads the reply through readBody. downloadImage
 * instead uses the session id held by HttpClientUtil. Apart from that session id nothing is shared
 * between calls, and each call opens and disconnects its own connection.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.request.HttpClientUtil;
import com.sysafen.anywher.beans.ApiBaseResponse;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.global.GlobalVar;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads to the office server by plain multipart/form-data posts (the signature pictures, the
 * edited body and its revision records go to the upload server's /signpic/ pages), the
 * submit of a signed document, the log upload, and a login that yields a session cookie for
 * requests made outside HttpClientUtil.
 *
 * The posts send the file as the part "file" and the other values as text parts named as the
 * parameters are (assignmentId, username, imgId, userId). They answer the server's reply text,
 * which the callers read as JSON with a "status"; a reply other than HTTP 200 throws.
 */
public class FileUtils {

    /**
     * Separates the parts; the closing marker adds "--" after it.
     */
    private static final String BOUNDARY = "----OfficeAnywhereFormBoundary";
    /**
     * Multipart framing requires CRLF line ends, not a bare newline.
     */
    private static final String LINE_END = "\r\n";
    /**
     * Milliseconds: 20 s to connect and 60 s of silence allowed while reading.
     */
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    /**
     * Uploads a signature picture or the edited body file with its assignment id.
     *
     * @param needLogin true to log in first and send the session cookie with the post
     */
    public static String uploadImage(boolean needLogin, String url, String filePath, String assignmentId)
            throws Exception {
        // LinkedHashMap keeps insertion order, so parts are written in the order they are put
        // here.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("assignmentId", assignmentId);
        return post(needLogin, url, params, filePath);
    }

    /**
     * Uploads one revision-record file of the body with its assignment id.
     */
    public static String uploadWordEditRecord(boolean needLogin, String url, String filePath, String assignmentId)
            throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("assignmentId", assignmentId);
        return post(needLogin, url, params, filePath);
    }

    /**
     * Uploads an edited attachment with the name of the user who edited it.
     */
    public static String uploadAttachRecord(boolean needLogin, String url, String filePath, String username)
            throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", username);
        return post(needLogin, url, params, filePath);
    }

    /**
     * Submits a signed document: the assignment id and the id of its signature picture, with a
     * file only when filePath is given. A null imgId is left out.
     */
    public static String uploadSign(boolean needLogin, String url, String filePath, String assignmentId, String imgId)
            throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("assignmentId", assignmentId);
        // A null imgId is stored, but post skips null values, so no imgId part is sent.
        params.put("imgId", imgId);
        return post(needLogin, url, params, filePath);
    }

    /**
     * Uploads a re-drawn opinion picture. url already carries the opinion's query (see
     * OpinionDeleteActivity), so only the file is sent.
     */
    public static String uploadOpinionImage(String url, String filePath) throws Exception {
        // An empty map makes the body hold only the file part.
        return post(false, url, new LinkedHashMap<String, String>(), filePath);
    }

    /**
     * Uploads a log file of WriteLogUtil for the user to the upload server's log page
     * (IConst.Http.LOG_URL) and answers its reply; status true means the server kept it.
     */
    public static ApiBaseResponse<String> uploadLog(File logFile, String userId) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", userId);
        // Always posted without login; the user is named only by the userId field.
        String result = post(false, ServerIConst.getConnectUrlUpload() + IConst.Http.LOG_URL, params,
                logFile.getAbsolutePath());
        // A reply that is not JSON makes Gson throw; an empty reply gives null.
        return new Gson().fromJson(result, new TypeToken<ApiBaseResponse<String>>() {
        }.getType());
    }

    /**
     * Logs in at loginUrl (the mobile login page) with the user name and password of the
     * signed-in user (GlobalVar "LOGIN_INFO") and answers the session cookie the server sets,
     * as "name=value; name2=value2", ready for a Cookie header. Throws when nobody is signed in,
     * the server does not answer 200, or it sets no cookie.
     */
    public static String login(String loginUrl) throws Exception {
        // The object under "LOGIN_INFO" must be a LoginInfoBean, or this cast throws
        // ClassCastException.
        LoginInfoBean loginInfo = (LoginInfoBean) GlobalVar.getInstance().get("LOGIN_INFO");
        if (loginInfo == null || loginInfo.getmUserInfo() == null) {
            throw new Exception("未登录");
        }
        UserInfo user = loginInfo.getmUserInfo();
        // Both values are URL-encoded in UTF-8, so '&' or '=' in a password cannot split the form;
        // encode turns null into an empty value.
        String body = IConst.Http.Login.IN.USER_NAME + "=" + encode(user.getUserName()) + "&"
                + IConst.Http.Login.IN.USER_PWD + "=" + encode(user.getUserPwd());

        HttpURLConnection conn = (HttpURLConnection) new URL(loginUrl).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The login page's own answer carries the cookie, so redirects are not followed; a
            // redirecting answer fails the 200 check below.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            // getResponseCode sends the request and waits for the status.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("登录失败: HTTP " + code);
            }
            StringBuilder cookie = new StringBuilder();
            // The status line comes back under a null key; equalsIgnoreCase with null is false, so
            // it is skipped.
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // Header names are compared without case: servers write Set-Cookie or Set-cookie.
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    continue;
                }
                for (String setCookie : header.getValue()) {
                    // Only the name=value part; attributes such as Path are not sent back.
                    String pair = setCookie.split(";")[0].trim();
                    // A header starting with ';' gives an empty pair, which is skipped.
                    if (pair.length() == 0) {
                        continue;
                    }
                    // For example, "A=1; Path=/" and "B=2" join to "A=1; B=2".
                    if (cookie.length() > 0) {
                        cookie.append("; ");
                    }
                    cookie.append(pair);
                }
            }
            // The body is read and dropped so the exchange completes; only the headers are used.
            readBody(conn.getInputStream());
            if (cookie.length() == 0) {
                throw new IOException("登录失败: 没有会话");
            }
            return cookie.toString();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Downloads a picture with the session cookie of HttpClientUtil (as HttpDownloadFile does).
     * Answers null when the download fails or the data is no picture.
     */
    public static Bitmap downloadImage(String url, Context context) {
        // Called only to make sure the HttpClientUtil instance exists; the session id is then read
        // from its static field.
        HttpClientUtil.getInstance(context, "FileUtils");
        String sessionId = HttpClientUtil.mSessionId;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            // Without a session the picture is fetched with no cookie.
            if (!TextUtils.isEmpty(sessionId)) {
                conn.setRequestProperty("Cookie", sessionId);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            // decodeStream answers null for data that is not a picture, and that null is returned
            // as is.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * One multipart post: the text values (null ones left out), then the file when filePath is
     * given. Answers the reply text; a reply other than 200 throws.
     */
    private static String post(boolean needLogin, String url, Map<String, String> params, String filePath)
            throws Exception {
        // A true needLogin means a new login on every call; a failed login throws before any
        // upload connection opens.
        String cookie = needLogin
                ? login(ServerIConst.getConnectUrl() + IConst.Http.Login.LOGIN_URL) : null;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }

            // Each text part is a boundary line, its Content-Disposition with the field name, a
            // text/plain header, a blank line, the value, then CRLF.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null values are left out entirely rather than sent empty.
                if (param.getValue() == null) {
                    continue;
                }
                out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
                out.write(("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END)
                        .getBytes("UTF-8"));
                out.write(("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
                out.write(param.getValue().getBytes("UTF-8"));
                out.write(LINE_END.getBytes("UTF-8"));
            }
            if (filePath != null) {
                File file = new File(filePath);
                out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
                // The file part is always named "file" and carries only the local file name, not
                // its folder.
                out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\""
                        + LINE_END).getBytes("UTF-8"));
                out.write(("Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                // A missing file throws FileNotFoundException here, after the text parts are
                // written; the finally below still disconnects.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    // Copies 4096 bytes at a time until read answers -1.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                out.write(LINE_END.getBytes("UTF-8"));
            }
            // The boundary followed by "--" marks the end of the last part.
            out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // The whole body is written before the status is read; any answer other than 200
            // throws, so an error page never comes back as a result.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("上传失败: HTTP " + code);
            }
            String result = readBody(conn.getInputStream());
            LogUtil.d("FileUtils", "url " + url + " result " + result);
            return result;
        } finally {
            // Runs on every path, also after a throw.
            conn.disconnect();
        }
    }

    /**
     * Reads the stream to its end, always closes it, and returns the bytes as one string.
     */
    private static String readBody(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            is.close();
        }
        // Decoded as UTF-8 whatever charset the server states.
        return bytes.toString("UTF-8");
    }

    private static String encode(String value) throws IOException {
        // A null becomes an empty value, not the text "null".
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
