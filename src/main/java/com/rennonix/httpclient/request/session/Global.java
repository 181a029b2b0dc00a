/*
 * Keeps process-wide HTTP session state in static fields, reached through one shared instance: a
 * session ID string, a cookie store and a lazily built HttpContext. The session and cookie
 * accessors only store and return references. getHttpContext creates a synchronized context on its
 * first call and hands back that same object afterwards. The log tag and two negative status codes
 * are declared here for other code to use.
 */
package com.rennonix.httpclient.request.session;

import org.apache.http.client.CookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * 全局会话数据：Session ID、Cookie 与共享的 HttpContext
 */
public class Global {

    /***
     * Log Tag
     */
    public static final String tag = "HTTP_CLIENT";

    /***
     * 全局的状态码：
     * Session_Time_out = -999;
     * JSON_Format_Error = -888;
     */
    public final static int SESSION_TIME_OUT_STATE = -999;
    public final static int JSON_FORMAT_ERROR = -888;

    // 全局会话相关变量
    private static String SESSION_ID;
    /**
     * Stays null until setCookie is called, so getCookie can return null.
     */
    private static CookieStore mCookiestore;

    /**
     * Volatile so that a thread which sees the field as non-null in the unlocked check also sees a
     * fully built context.
     */
    private static volatile HttpContext mHttpContext;

    private static Global mGloableSession = new Global();

    private Global() {
    }

    public static Global getInstance(){
        if (mGloableSession == null) {
            synchronized (Global.class) {
                mGloableSession = new Global();
            }
        }
        return mGloableSession;
    }

    public void setSessionId(String sessionId) {
        SESSION_ID = sessionId;
    }

    public String getSessionId() {
        return SESSION_ID;
    }

    public void setCookie(CookieStore aCookie) {
        mCookiestore = aCookie;
    }

    public CookieStore getCookie() {
        return mCookiestore;
    }

    /**
     * Returns a shared, thread-safe HttpContext.
     *
     * @return HttpContext
     */
    public HttpContext getHttpContext() {
        if (mHttpContext == null) {
            synchronized (this) {
                if (mHttpContext == null) {
                    // Wrapping the basic context in SyncBasicHttpContext synchronizes attribute
                    // access, because one context object is shared by every caller.
                    mHttpContext = new SyncBasicHttpContext(new BasicHttpContext());
                }
            }
        }

        return mHttpContext;
    }

}
