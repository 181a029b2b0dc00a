package com.rennonix.httpclient.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.rennonix.httpclient.network.NetWorkImpl;
import com.rennonix.httpclient.request.session.Global;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so each call to newInstance replaces the shared client, context and flags
 * for all holders of earlier instances.
 */
public class HttpClientUtilBak {
	
	public static final int TIME_OUT = 30000;
	
	private static Object mObj = new Object();
	
	public static enum METHOD {
		GET, POST, 
	}
	
	private static HttpClientUtilBak mHttpClientUtil;
	
	private static DefaultHttpClient mHttpClient;
	private static CookieStore mCookieStore;
	private static HttpContext mHttpContext;
	//判断网络是否可用
	private static boolean mHasNetWork = true;
	private static boolean mIsLogin = false;
	private static String mValidateKey;
	private static Context mContext;
	
	private HttpClientUtilBak(){}
	
	/**
	 * Returns null when no network is active and leaves mHasNetWork false; no later path in this
	 * class sets it back to true, so later calls keep returning -1 or doing nothing.
	 */
	public static synchronized HttpClientUtilBak newInstance(Context context, boolean flag, String validateKey){
		mIsLogin = flag;
		mValidateKey = validateKey;
		mContext = context;
		if(!new NetWorkImpl(mContext).hasNetWorkActivite()) {
			mHasNetWork = false;
			return null;
		}
		// The cookie spec skips validation, so cookies are stored even when their domain or path
		// does not match the origin.
		CookieSpecFactory csf = new CookieSpecFactory() {
			@Override
			public CookieSpec newInstance(HttpParams params) {
				return new BrowserCompatSpec() {
					@Override
					public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
					}
				};
			}
		};
		PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
		HttpParams params = new BasicHttpParams();
		//设置字符集
		params.setParameter("charset", "UTF-8");
		//设置重定向
		params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, false);
		// This policy name must match the one registered on the client below, or the client cannot
		// resolve a cookie spec for requests.
		params.setParameter(ClientPNames.COOKIE_POLICY, "rennonix-cookie-plociy");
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
		mHttpClient = new DefaultHttpClient(clientConnectionManager, params);
		//注册Cookie策略
		mHttpClient.getCookieSpecs().register("rennonix-cookie-plociy", csf);
		// Cookie store and context survive across newInstance calls, so a new client keeps the
		// cookies of the previous one.
		if(mCookieStore==null){
			mCookieStore = new BasicCookieStore();
		} 
		if(mHttpContext==null){
			mHttpContext = new BasicHttpContext();
		} 
		mHttpContext.setAttribute(ClientContext.COOKIE_STORE, mCookieStore);
		mHttpClientUtil = new HttpClientUtilBak();
		return mHttpClientUtil;
	}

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
			requestBase = getRequest(url, paramsMap, method);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return -1;
		}
		if(requestBase == null) return -1;
		HttpResponse httpResp = null;
		try {
			// 执行请求获取响应
			httpResp = mHttpClient.execute(requestBase, mHttpContext);
			// Takes the value after "JSESSIONID=" from the first matching Set-Cookie header, e.g.
			// "JSESSIONID=ab12; Path=/" gives "ab12". A value that itself contains '=' splits into
			// more than two parts and is ignored.
			if(mIsLogin) {
				Header[] headers = httpResp.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if(header == null) continue;
					if(header.toString().contains("JSESSIONID=")) {
						String[] sArray = header.toString().split(";");
						for (String perStr : sArray) {
							if(perStr == null || !perStr.contains("JSESSIONID=")) continue;
							String[] perArray = perStr.split("=");
							if(perArray != null && perArray.length == 2) {
								Global.getInstance().setSessionId(perArray[1]);
							}
							break;
						}
						break;
					}
				}
			}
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
				rd = new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent(), "UTF-8") );
				StringBuilder sb = new StringBuilder();
				String line = "";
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
					if(rd != null) rd.close();
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}
				// Clearing the client after each successful read means the next request on any
				// instance throws NullPointerException until newInstance runs again.
				mHttpClientUtil = null;
				mHttpClient = null;
			}
			//做回调
			Log.d("HTTPCLIENT_JSON", result);
			// Runs only for status 200; other codes are returned without calling the callback.
			callback.execute(result);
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
