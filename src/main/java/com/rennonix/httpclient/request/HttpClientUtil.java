/*
 * Shares one Apache client, and most calls go through a short pipeline. A public method builds the
 * request with postForm, jsonPost, get or upload; execute runs it and keeps the body only for
 * status 200; readString or readJson turns the result into text or a JSON object. Two interceptors
 * add the cookie string before each send and merge Set-Cookie after each response; both are
 * skipped when the context carries the no-session mark. The METHOD-based calls build with
 * getRequest and run the client directly, not through execute. Instances come only from
 * getInstance or newInstance, which build the client and the context that requests use.
 */
package com.rennonix.httpclient.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;
import com.rennonix.httpclient.request.session.Global;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.SharedPreferencesUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client (Apache HttpClient). Every field is static, so all instances share one
 * client, one context and one session.
 * <p>
 * Session: {@link #mSessionId} is the session's cookie string, "name=value" pairs joined by ';'
 * (e.g. "JSESSIONID=ab12;userId=u1;roleId=r9"). Every request this class sends carries it as its
 * Cookie header, and every Set-Cookie of every response (redirects included) is merged into it by
 * name. Screens read it to hand the session to WebViews, OkHttp and HttpURLConnection, and may
 * replace it (the land-trade screen puts its own cookies in). HttpClient's own cookie handling is
 * switched off so that the string is the one session.
 * <p>
 * Proxy: routes are planned through the JVM's ProxySelector, so the standard system properties
 * http.proxyHost / http.proxyPort / http.nonProxyHosts are honoured at each request.
 * <p>
 * Failed calls: methods returning a JSONObject never return null; on failure they return
 * {"httpstatus":"&lt;code&gt;"} where the code is the HTTP status, -1 when the server could not be
 * reached, {@link Global#SESSION_TIME_OUT_STATE} (-999) when the reply is not JSON (the server
 * answered with its login page: the session has ended) or {@link Global#JSON_FORMAT_ERROR} (-888)
 * when the login reply is not JSON. Methods returning a String return null on failure.
 */
public class HttpClientUtil {
	
	/**
	 * Milliseconds, used as both the connect and the read timeout in buildClient.
	 */
	public static final int TIME_OUT = 30000;

	private static final String TAG = "HTTP_CLIENT";

	/** Context attribute: the request is sent without the session and its cookies are not kept. */
	private static final String NO_SESSION = "rennonix.no-session";
	
	private static Object mObj = new Object();
	
	/**
	 * Picks GET or POST in getRequest; only the METHOD-based calls pass it.
	 */
	public static enum METHOD {
		GET, POST, 
	}

	/**
	 * The session's cookie string ("name=value;name=value"), sent with every request; empty when
	 * there is no session.
	 */
	public static String mSessionId = "";
	
	/**
	 * Instances hold no state of their own, so it makes no difference which one a caller holds.
	 */
	private static HttpClientUtil mHttpClientUtil;
	
	private static DefaultHttpClient mHttpClient;
	/**
	 * Passed to every request except the QR GETs, which bring their own context; setNull clears
	 * it.
	 */
	private static HttpContext mHttpContext;
	//判断网络是否可用
	private static boolean mHasNetWork = true;
	/**
	 * Set by newInstance; read only by the JSON check in syncConnect.
	 */
	private static boolean mIsLogin = false;
	private static String mValidateKey;
	/**
	 * The application context when getInstance had one, otherwise the context as given; execute
	 * uses it to rebuild the client, and login uses it to store preferences.
	 */
	private static Context mContext;
	/** Name of the caller that last asked for the client, used as the log tag. */
	private static String mTag = TAG;
	
	private HttpClientUtil(){}

	/**
	 * Returns the shared client, building it if there is none yet (first use, or after setNull /
	 * a read through the callback syncConnect). The tag names the caller in the log.
	 */
	public static synchronized HttpClientUtil getInstance(Context context, String tag) {
		// The application context is stored when one exists, so the static field does not hold the
		// calling activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Every call replaces the tag, so a request's log lines name the latest caller, which need
		// not be the one that sent it.
		mTag = tag;
		// An existing client is reused as it is; the cookie string is never touched here.
		if (mHttpClient == null) {
			buildClient();
		}
		if (mHttpClientUtil == null) {
			mHttpClientUtil = new HttpClientUtil();
		}
		return mHttpClientUtil;
	}

	/**
	 * Drops the client and the session (cookie string and session id): the next getInstance starts
	 * a new session, as a new login or a sign-out needs.
	 */
	public static synchronized void setNull() {
		// Shuts the pooled connections down before the reference is dropped.
		if (mHttpClient != null) mHttpClient.getConnectionManager().shutdown();
		mHttpClient = null;
		mHttpClientUtil = null;
		mHttpContext = null;
		mSessionId = "";
		Global.getInstance().setSessionId(null);
	}
	
	/**
	 * Returns null when no network is active and leaves mHasNetWork false; no later path in this
	 * class sets it back to true, so later calls of the METHOD-based calls keep returning -1 or
	 * doing nothing.
	 */
	public static synchronized HttpClientUtil newInstance(Context context, boolean flag, String validateKey){
		// Both values are set even when the network check that follows fails.
		mIsLogin = flag;
		mValidateKey = validateKey;
		mContext = context;
		if(!new NetWorkImpl(mContext).hasNetWorkActivite()) {
			mHasNetWork = false;
			return null;
		}
		// Unlike getInstance, always builds a new client and instance even when one exists;
		// mSessionId and mHttpContext carry over.
		buildClient();
		mHttpClientUtil = new HttpClientUtil();
		return mHttpClientUtil;
	}

	/**
	 * Only the http scheme is registered here, so the route planner has a scheme only for http
	 * targets.
	 */
	private static void buildClient() {
		PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
		HttpParams params = new BasicHttpParams();
		//设置字符集
		params.setParameter("charset", "UTF-8");
		//设置重定向
		params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, false);
		// Cookies are kept in mSessionId by the interceptors below, not by HttpClient.
		params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.IGNORE_COOKIES);
		//设置超时
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
		//设置读取超时
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		//设置HTTP协议链接端口
		Scheme scheme = new Scheme("http", plainSocketFactory, 1000);
		//定义Http注册器
		SchemeRegistry sr = new SchemeRegistry();
		sr.register(scheme);
		//生成HttpClient
		//实例化线程安全的客户端链接管理器
		ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, sr);
		// The thread-safe manager lets calls on several threads share this one static client.
		mHttpClient = new DefaultHttpClient(clientConnectionManager, params);
		// 使用系统代理设置(http.proxyHost/http.proxyPort/http.nonProxyHosts)
		mHttpClient.setRoutePlanner(new ProxySelectorRoutePlanner(sr, ProxySelector.getDefault()));
		// 每个请求带上会话Cookie
		mHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
				// A request with the no-session mark goes out with no Cookie header at all.
				if (context.getAttribute(NO_SESSION) != null) return;
				String session = mSessionId;
				// A Cookie header the caller set is left alone and the session is not added; an
				// empty session adds nothing.
				if (session != null && session.length() > 0 && !request.containsHeader("Cookie")) {
					request.addHeader("Cookie", session);
				}
			}
		});
		// 每个响应(包括重定向)的Set-Cookie并入会话
		mHttpClient.addResponseInterceptor(new HttpResponseInterceptor() {
			@Override
			public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
				if (context.getAttribute(NO_SESSION) != null) return;
				// Runs for each response, so cookies set on a redirect are merged before the next
				// hop is sent, and that hop's request interceptor already carries them.
				keepCookies(response);
			}
		});
		// Created only when absent, so a rebuilt client keeps the same context unless setNull
		// cleared it.
		if(mHttpContext==null){
			mHttpContext = new BasicHttpContext();
		} 
	}

	/**
	 * Merges each Set-Cookie "name=value" of the response into mSessionId, replacing a pair of the
	 * same name. The JSESSIONID value is also kept as the global session id.
	 */
	private static synchronized void keepCookies(HttpResponse response) {
		// Each header rewrites mSessionId on its own, so every Set-Cookie of one response is
		// merged in turn.
		Header[] headers = response.getHeaders("Set-Cookie");
		for (Header header : headers) {
			if (header == null || header.getValue() == null) continue;
			String pair = header.getValue();
			int semi = pair.indexOf(';');
			// Attributes after the first ';' are dropped; for example, "JSESSIONID=x9; Path=/"
			// becomes "JSESSIONID=x9".
			if (semi >= 0) pair = pair.substring(0, semi);
			pair = pair.trim();
			int eq = pair.indexOf('=');
			// Skips a header with no '=' at all, or with '=' at position 0 and so an empty name.
			if (eq <= 0) continue;
			String name = pair.substring(0, eq).trim();
			if ("JSESSIONID".equals(name)) {
				// The global id gets only the value, x9 in the example above.
				Global.getInstance().setSessionId(pair.substring(eq + 1));
			}
			StringBuilder sb = new StringBuilder();
			boolean replaced = false;
			String current = mSessionId == null ? "" : mSessionId;
			// Rebuilds the string in its old order, dropping empty parts left by doubled or
			// trailing ';'.
			for (String part : current.split(";")) {
				String p = part.trim();
				if (p.length() == 0) continue;
				int peq = p.indexOf('=');
				// A part without '=' counts as a name on its own; names compare case-sensitively.
				String pname = peq < 0 ? p : p.substring(0, peq).trim();
				if (sb.length() > 0) sb.append(';');
				// Only the first pair with the same name is replaced in place; any later
				// duplicates are kept as they are.
				if (!replaced && name.equals(pname)) {
					sb.append(pair);
					replaced = true;
				} else {
					sb.append(p);
				}
			}
			// A new name goes at the end: "a=1;b=2" with "b=3; Path=/" gives "a=1;b=3", and with
			// "c=4" gives "a=1;b=2;c=4".
			if (!replaced) {
				if (sb.length() > 0) sb.append(';');
				sb.append(pair);
			}
			mSessionId = sb.toString();
		}
	}

	/**
	 * 登录: posts loginUserId/loginPassword (from the bean's UserInfo) to
	 * {@link IConst.Http.Login#LOGIN_URL} on the office server and keeps the session cookies
	 * (mSessionId; its JSESSIONID as the global session id; the cookie string also under
	 * Constants.ORIGIN_SSID).
	 * <p>
	 * The login reply is a JSON object, in the server's usual status/result form:
	 * <pre>
	 * success: {"status":true, "result":{"userId":"u1", "userName":"zhangsan", "userShowName":"张三",
	 *           "userOrganId":"o1", "userOrganName":"办公室", "userStruId":"s1",
	 *           "userMobileNumber":"13800000000", "loginUserCopOrganId":"c1"}}
	 * failure: {"status":false, "result":"用户名或密码错误"}
	 * </pre>
	 * The bean gets mState from "status", on failure mMessage from "result", on success the user
	 * fields (those absent keep their value), userId and sessionId; it is then stored as
	 * GlobalVar "LOGIN_INFO". Returns the reply (or the {"httpstatus":..} object on failure).
	 */
	public JSONObject login(LoginInfoBean loginInfoBean) {
		// The bean must carry a UserInfo; its user name and password are sent as the two form
		// fields.
		UserInfo userInfo = loginInfoBean.getmUserInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put(IConst.Http.Login.IN.USER_NAME, userInfo.getUserName());
		params.put(IConst.Http.Login.IN.USER_PWD, userInfo.getUserPwd());
		// Passing true makes a non-JSON reply come back as the JSON-format code rather than the
		// session-ended one.
		JSONObject reply = postForm(ServerIConst.getConnectUrl() + IConst.Http.Login.LOGIN_URL, params, true);
		// A failure object has neither "status" nor "result", so it counts as a failed login and
		// leaves mMessage as it was.
		boolean state = reply.optBoolean("status", false);
		loginInfoBean.setmState(state);
		if (state) {
			// optJSONObject gives null when "result" is not an object; the user fields then keep
			// their values, but the session is still taken.
			JSONObject user = reply.optJSONObject("result");
			if (user != null) {
				userInfo.setUserId(user.optString("userId", userInfo.getUserId()));
				userInfo.setUserName(user.optString("userName", userInfo.getUserName()));
				userInfo.setUserShowName(user.optString("userShowName", userInfo.getUserShowName()));
				userInfo.setUserOrganId(user.optString("userOrganId", userInfo.getUserOrganId()));
				userInfo.setUserOrganName(user.optString("userOrganName", userInfo.getUserOrganName()));
				userInfo.setUserStruId(user.optString("userStruId", userInfo.getUserStruId()));
				userInfo.setUserMobileNumber(user.optString("userMobileNumber", userInfo.getUserMobileNumber()));
				userInfo.loginUserCopOrganId = user.optString("loginUserCopOrganId", userInfo.loginUserCopOrganId);
			}
			// The global id holds whatever JSESSIONID keepCookies saw last; if this reply set
			// none, it is the one from before.
			userInfo.setSessionId(Global.getInstance().getSessionId());
			loginInfoBean.sessionId = Global.getInstance().getSessionId();
			loginInfoBean.userId = userInfo.getUserId();
			// Stores the whole cookie string, not only JSESSIONID.
			SharedPreferencesUtils.setParam(mContext, Constants.ORIGIN_SSID, mSessionId);
		} else if (reply.has("result")) {
			loginInfoBean.setmMessage(reply.optString("result"));
		}
		// Stored whether or not the login succeeded, replacing any earlier bean.
		GlobalVar.getInstance().put("LOGIN_INFO", loginInfoBean);
		return reply;
	}

	/**
	 * 同步登录: signs the logged-in user in to another system ("ce" building projects, "gr"
	 * procurement) through the office server's synLogin.jsp. The server answers with Set-Cookie
	 * headers carrying that system's session (e.g. userId=..., roleId=...), which are merged into
	 * mSessionId. Returns the reply text (null on failure).
	 */
	public String synLogin(String type) {
		// type is put into the query without encoding; the null body makes this a POST with no
		// entity.
		return httpRequestReturnStr(ServerIConst.getConnectUrl()
				+ "/jsp/dcwork/mobile/public/synLogin.jsp?type=" + type + "&isNew=1", null);
	}

	/**
	 * 设置cookies: GETs the page (e.g. gcloud_spV2.jsp) whose reply sets the cookies of the
	 * linked systems; they are merged into mSessionId. True when the server answered 200.
	 */
	public boolean syncConnectSetCookie(String url) {
		// Only a 200 reply gives a non-null body, so this is true exactly for status 200, even
		// when the reply is empty.
		return readString(get(url), mHttpContext, true) != null;
	}

	/** POSTs the parameters as a UTF-8 form and returns the JSON reply. */
	public JSONObject syncConnect(String url, Map<String, String> paramsMap) {
		return postForm(url, paramsMap, false);
	}

	/** POSTs the parameters as a UTF-8 form and returns the JSON reply (sign-out). */
	public JSONObject httpRequest(String url, Map<String, String> paramsMap) {
		return postForm(url, paramsMap, false);
	}

	/** POSTs the parameters as a UTF-8 form to the exchange (Hd) or invoice server; JSON reply. */
	public JSONObject hdHttpRequest(String url, Map<String, String> paramsMap) {
		return postForm(url, paramsMap, false);
	}

	/** POSTs the JSON text (UTF-8) and returns the JSON reply. */
	public JSONObject syncConnectWithStr(String url, String jsonStr) {
		// A 200 reply that is not JSON comes back as the session-ended code.
		return readJson(jsonPost(url, jsonStr, true), false);
	}

	/** POSTs the JSON text (UTF-8) and returns the reply text. */
	public String syncConnectReturnStr(String url, String jsonStr) {
		return readString(jsonPost(url, jsonStr, true), mHttpContext, true);
	}

	/**
	 * POSTs the JSON text without declaring a charset (Content-Type "application/json") and reads
	 * the reply in the charset the server declares (UTF-8 when it declares none).
	 */
	public String syncConnectReturnStrNoEncode(String url, String jsonStr) {
		return readString(jsonPost(url, jsonStr, false), mHttpContext, false);
	}

	/** POSTs the body text (JSON, may be null or empty) and returns the reply text. */
	public String httpRequestReturnStr(String url, String jsonStr) {
		return readString(jsonPost(url, jsonStr, true), mHttpContext, true);
	}

	/** As syncConnectReturnStrNoEncode: no charset declared or forced. */
	public String httpRequestReturnStrNoUtf(String url, String jsonStr) {
		return readString(jsonPost(url, jsonStr, false), mHttpContext, false);
	}

	/**
	 * POSTs the JSON text to an exchange command; true when the server answered 200 with a JSON
	 * reply whose "success" is true.
	 */
	public boolean httpRequestSign(String url, String jsonStr) {
		// A failure object has no "success", so it reads as false.
		return readJson(jsonPost(url, jsonStr, true), false).optBoolean("success", false);
	}

	/**
	 * GETs the url (its query carries the parameters) and returns the reply text. A GET has no
	 * body: the second argument (null or "" at every call) is not sent.
	 */
	public String httpGetRequestReturnStr(String url, String jsonStr) {
		return readString(get(url), mHttpContext, true);
	}

	/**
	 * GETs the url and returns the reply text; the JSON argument is not sent (a GET has no body,
	 * callers pass "{}").
	 */
	public String getSyncConnectReturnStr(String url, String jsonStr) {
		return readString(get(url), mHttpContext, true);
	}

	/**
	 * GETs from the invoice (QR code) server, which is outside the office session: no session
	 * cookie is sent and its cookies are not kept. The second argument is not sent.
	 */
	public String httpGetQrRequestReturnStr(String url, String jsonStr) {
		// A new context per call keeps the no-session mark off the shared context.
		HttpContext context = new BasicHttpContext();
		context.setAttribute(NO_SESSION, Boolean.TRUE);
		return readString(get(url), context, true);
	}

	/**
	 * Uploads the stream as a multipart form: part "file" named fileName (UTF-8 file names).
	 * Returns the JSON reply.
	 */
	public JSONObject syncUpLoadFile(String url, String fileName, InputStream is) {
		// The stream is read while the request is sent; this method does not close it.
		return upload(url, fileParts(fileName, is));
	}

	/**
	 * Uploads the stream to the exchange (Hd) server: multipart with part "file" named fileName
	 * and the text parts "edocId" and "userId". Returns the JSON reply.
	 */
	public JSONObject syncHdUpLoadFile(String url, String fileName, InputStream is, String edocId, String userId) {
		// Text parts are typed text/plain in UTF-8; a null id is sent as an empty string.
		ContentType text = ContentType.create("text/plain", Charset.forName(HTTP.UTF_8));
		MultipartEntityBuilder builder = fileParts(fileName, is)
				.addTextBody("edocId", edocId == null ? "" : edocId, text)
				.addTextBody("userId", userId == null ? "" : userId, text);
		return upload(url, builder);
	}

	/** A multipart form (UTF-8 file names) whose part "file" is the stream, named fileName. */
	private static MultipartEntityBuilder fileParts(String fileName, InputStream is) {
		return MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
				.setCharset(Charset.forName(HTTP.UTF_8))
				.addBinaryBody("file", is, ContentType.DEFAULT_BINARY, fileName);
	}

	private JSONObject upload(String url, MultipartEntityBuilder builder) {
		HttpPost post = new HttpPost(url);
		// "charset" is sent as a plain request header, apart from Content-Type; every request this
		// class builds adds it.
		post.addHeader("charset", HTTP.UTF_8);
		post.setEntity(builder.build());
		// A non-JSON upload reply reads as the session-ended code.
		return readJson(post, false);
	}

	/**
	 * Form requests are always POST here; only a failure to encode the form returns -1 before
	 * anything is sent.
	 */
	private JSONObject postForm(String url, Map<String, String> paramsMap, boolean login) {
		HttpUriRequest request;
		try {
			request = getRequest(url, paramsMap, METHOD.POST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return status(-1);
		}
		return readJson(request, login);
	}

	private HttpUriRequest jsonPost(String url, String jsonStr, boolean utf8) {
		HttpPost post = new HttpPost(url);
		post.addHeader("charset", HTTP.UTF_8);
		// A null body sends a POST with no entity; an empty string sends an empty JSON entity.
		if (jsonStr != null) {
			StringEntity entity;
			if (utf8) {
				// Content-Type becomes "application/json; charset=UTF-8".
				entity = new StringEntity(jsonStr, ContentType.create("application/json", Charset.forName(HTTP.UTF_8)));
			} else {
				// The body bytes are still UTF-8; only the declared type loses its charset when
				// replaced below.
				entity = new StringEntity(jsonStr, Charset.forName(HTTP.UTF_8));
				entity.setContentType("application/json");
			}
			post.setEntity(entity);
		}
		return post;
	}

	private HttpUriRequest get(String url) {
		HttpGet get = new HttpGet(url);
		get.addHeader("charset", HTTP.UTF_8);
		return get;
	}

	/** A reply: the HTTP status (-1 when the server could not be reached) and, for 200, the text. */
	private static class Reply {
		/**
		 * Stays -1 when execute throws before a status line arrives.
		 */
		int status = -1;
		/**
		 * Null unless the status was 200; an empty string for a 200 reply without an entity.
		 */
		String body;
	}

	/** Executes the request and reads the reply text when the status is 200. */
	private Reply execute(HttpUriRequest request, HttpContext context, boolean forceUtf8) {
		Reply reply = new Reply();
		// When null (after setNull or a METHOD-based syncConnect), the client is rebuilt with the
		// last stored context and tag.
		DefaultHttpClient client = mHttpClient;
		if (client == null) {
			getInstance(mContext, mTag);
			client = mHttpClient;
		}
		HttpEntity entity = null;
		try {
			// The interceptors run inside this call, so this reply's Set-Cookie headers are merged
			// even when the status is not 200.
			HttpResponse httpResp = client.execute(request, context);
			entity = httpResp.getEntity();
			reply.status = httpResp.getStatusLine().getStatusCode();
			// No body is read for other codes; the finally block still consumes the entity so the
			// connection goes back to the pool.
			if (reply.status != HttpStatus.SC_OK) {
				Log.d(mTag, request.getURI() + " -> " + reply.status);
				return reply;
			}
			if (entity == null) {
				reply.body = "";
			} else if (forceUtf8) {
				// Decodes the raw bytes as UTF-8 whatever charset the server declares.
				reply.body = new String(EntityUtils.toByteArray(entity), HTTP.UTF_8);
			} else {
				// UTF-8 is used here only as the fallback when the reply declares no charset.
				reply.body = EntityUtils.toString(entity, HTTP.UTF_8);
			}
			Log.d("HTTPCLIENT_JSON", reply.body);
		} catch (IOException e) {
			e.printStackTrace();
			// Aborting after a network error releases the connection; the status stays -1 and the
			// body stays null.
			request.abort();
		} finally {
			try {
				EntityUtils.consume(entity);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return reply;
	}

	private String readString(HttpUriRequest request, HttpContext context, boolean forceUtf8) {
		// Null for any non-200 status or network failure; the status itself is dropped.
		return execute(request, context, forceUtf8).body;
	}

	private JSONObject readJson(HttpUriRequest request, boolean login) {
		// Always uses the shared context and forced UTF-8; the login flag only picks which code a
		// non-JSON body gets.
		Reply reply = execute(request, mHttpContext, true);
		if (reply.body == null) {
			// Any non-200 status or -1 becomes a status object; for example, a 404 gives
			// {"httpstatus":"404"}.
			return status(reply.status);
		}
		try {
			return new JSONObject(reply.body);
		} catch (JSONException e) {
			// A 200 body that is not a JSON object maps to one of the two codes, and a JSON array
			// counts as not an object.
			return status(login ? Global.JSON_FORMAT_ERROR : Global.SESSION_TIME_OUT_STATE);
		}
	}

	private static JSONObject status(int code) {
		JSONObject obj = new JSONObject();
		try {
			// The code is stored as a string, so callers compare text such as "-1".
			obj.put("httpstatus", String.valueOf(code));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Same as the four-argument syncConnect with no parameters.
	 */
	public int syncConnect(final String url, final METHOD method, final IHttpRequestCallback callback) {
		return syncConnect(url, null, method, callback);
	}
	/**
	 * 异步Http访问链接
	 * @param url http地址
	 * @param method 访问方法 GET, POST
	 * @param callback 回调
	 */
	public void asyncConnect(final String url, final METHOD method, final IHttpRequestCallback callback) {
		// Same as the four-argument asyncConnect with no parameters.
		asyncConnect(url, null, method, callback);
	}
	
	/**
	 * 异步Http访问链接
	 * @param url http 地址
	 * @param paramsMap 参数
	 * @param method 方法
	 * @param callback 回调
	 */
	public void asyncConnect(final String url, final Map<String, String> paramsMap, final METHOD method, 
			final IHttpRequestCallback callback) {
		if(!mHasNetWork) return;
		// The Handler binds to the calling thread's looper, so the request still runs on that
		// thread, just later; calling this without a looper throws.
		Handler mHandler = new Handler();
		// The status that syncConnect returns is lost here; results reach the caller only through
		// the callback.
		mHandler.post(
			    new Runnable() {
			        @Override
			        public void run() {
			            syncConnect(url, paramsMap, method, callback);
			        }
		});
	}

	/**
	 * 同步Http访问链接
	 * @param url http地址
	 * @param method 访问方法 GET, POST
	 */
	public int syncConnect(final String url, final Map<String, String> paramsMap, final METHOD method, 
			final IHttpRequestCallback callback) {
		if(!mHasNetWork) {
			return -1;
		}
		HttpUriRequest requestBase = null;
		try {
			// GET puts the parameters in the query and POST puts them in a UTF-8 form body.
			requestBase = getRequest(url, paramsMap, method);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return -1;
		}
		// getRequest returns null only for a null url.
		if(requestBase == null) return -1;
		HttpResponse httpResp = null;
		try {
			// 执行请求获取响应; the session cookies are kept by the response interceptor
			httpResp = mHttpClient.execute(requestBase, mHttpContext);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			return -1;
		} catch (IOException e1) {
			e1.printStackTrace();
			return -1;
		}
		if(httpResp == null) return -1;
		if(httpResp.getStatusLine() == null) return -1;
		final int statusCode = httpResp.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {// 正常返回200
			String result = null;
			BufferedReader rd = null;
			try {
				// Read as UTF-8 whatever the server declares.
				rd = new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent(), "UTF-8") );
				StringBuilder sb = new StringBuilder();
				String line = "";
				// readLine drops line breaks, so a reply of "a\nb" reaches the callback as "ab".
				while ((line=rd.readLine())!=null) {
					sb.append(line);
				}
				result = sb.toString();
				// The JSON check has no effect on the result: the raw body is passed to the
				// callback whether it parses or not.
				try {
					new JSONObject(result);
				} catch (JSONException e) {
					if(mIsLogin) {
						new StringBuilder().append("{\"httpstatus\":\"-888\"");
					} else {
						new StringBuilder().append("{\"httpstatus\":\"-999\"");
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			} finally {
				try {
					// A failing close returns -1 from the finally block, which replaces the result
					// already read and skips the callback.
					if(rd != null) rd.close();
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}
				// Clearing the client after each successful read: the next getInstance builds a
				// new one (the session string is kept); a further call on this instance before
				// that throws NullPointerException.
				mHttpClientUtil = null;
				mHttpClient = null;
			}
			//做回调
			Log.d("HTTPCLIENT_JSON", result);
			// Runs only for status 200; other codes are returned without calling the callback.
			callback.execute(result);
			// The callback has already run on the calling thread when the status is returned.
			return httpResp.getStatusLine().getStatusCode();
		} else {
			return httpResp.getStatusLine().getStatusCode();
		}
	}
	/**
	 * 同步的Http访问链接，返回的是下载文件
	 * @param url http地址
	 * @param method 访问方法 GET, POST
	 * @param filePath 保存目录
	 * @param fileName 保存文件名
	 */
	public int syncDownLoadFile(final String url, final Map<String, String> paramsMap, final METHOD method, 
			String filePath, String fileName) {
		if(!mHasNetWork) return -1;
		HttpUriRequest httpReq=null;
		try {
			httpReq = getRequest(url, paramsMap, method);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return -1;
		}
		if(httpReq == null) return -1;
		HttpResponse httpResp = null;
		try {
			// 执行请求获取响应
			httpResp = mHttpClient.execute(httpReq,mHttpContext);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			return -1;
		} catch (IOException e1) {
			e1.printStackTrace();
			return -1;
		}
		if(httpResp == null) return -1;
		if(httpResp.getStatusLine() == null) return -1;
		if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 正常返回200
			OutputStream output = null;
			try {
				// filePath is taken as a directory and is created with any missing parents.
				File file = new File(filePath);
				if(!file.exists()) {
					file.mkdirs();
				}
				// Any existing file is deleted first, so a failed download leaves an empty or
				// partial file in its place.
				File readfile = new File(filePath+File.separator+fileName);
				if(readfile.exists()) {
					readfile.delete();
				} 
				readfile.createNewFile();
				output = new BufferedOutputStream(new FileOutputStream(readfile));
				// Streams the whole body into the file; the status is returned only after the file
				// is written.
				httpResp.getEntity().writeTo(output); 
				// Close is skipped when writeTo throws, leaving the stream open.
				output.close();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
			return httpResp.getStatusLine().getStatusCode();
		} else {
			return httpResp.getStatusLine().getStatusCode();
		}
	}
	
	/**
	 * Returns null only for a null URL; a null method is treated as POST.
	 */
	public HttpUriRequest getRequest(String url, Map<String, String> paramsMap, METHOD method) throws UnsupportedEncodingException {
		HttpUriRequest request = null;
		if(url == null) return null;
		//不合法的方法，按POST执行
		if(method == null) method = METHOD.POST; 
		switch(method){
			case GET :
				String getURL = url;
				// "1=1" is added so every parameter can be appended with a leading '&'. Keys are
				// not encoded, only values; a null value makes URLEncoder throw.
				if(getURL.indexOf("?") < 0 ) getURL = getURL + "?1=1";
				if(paramsMap != null && paramsMap.size() > 0) {
					for(String key : paramsMap.keySet()) {
						// Keys are appended in the map's iteration order, which a HashMap does not
						// fix.
						getURL = getURL + "&" + key + "=" + URLEncoder.encode(paramsMap.get(key), "UTF-8");
					}
				}
				request = new HttpGet(getURL);
				break;
			case POST :
				List< NameValuePair > plist = new ArrayList<NameValuePair>();
				if(paramsMap != null && paramsMap.size() > 0) {
					for(String key : paramsMap.keySet()) {
						plist.add(new BasicNameValuePair(key, paramsMap.get(key)));
					}
				}
				// Values are percent-encoded as UTF-8, and the entity's type is
				// "application/x-www-form-urlencoded; charset=UTF-8".
				UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(plist,HTTP.UTF_8);
				request = new HttpPost(url);
				((HttpPost)request).setEntity(reqEntity);
				break;
		}
		//添加请求头信息
		request.addHeader("charset", HTTP.UTF_8);
		return request;
	}
	
	/**
	 * 关闭Client
	 */
	public static void shutDownConnect() {
		// Does not clear mHttpClient, so requests made after this reuse a shut-down connection
		// manager.
		if(mHttpClient != null) mHttpClient.getConnectionManager().shutdown();
	}
}
