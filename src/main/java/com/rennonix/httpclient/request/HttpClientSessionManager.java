/*
 * Process-wide singleton pool of sessions keyed by account. Every map access is synchronized on
 * the map. Expired sessions are dropped lazily when looked up.
 */
package com.rennonix.httpclient.request;

import java.util.HashMap;

/**
 * 描述：	  统一登录后管理所有会话的池 <p>
 */
public class HttpClientSessionManager {

	private static HttpClientSessionManager mInstace;
	
	private HashMap<String, HttpClientSession> mSessionSet=new HashMap<String, HttpClientSession>();

	/**
	 * 获取单例
	 */
	public synchronized static HttpClientSessionManager get(){
		if (mInstace == null) {
			mInstace = new HttpClientSessionManager();
		}
		return mInstace;
	}
	
	/**
	 * Returns the pooled session, or null if there is none. An expired session is removed from the
	 * pool and null is returned.
	 */
	public HttpClientSession getSharableSession(String account){
		synchronized (mSessionSet) {
			HttpClientSession httpClientSession = mSessionSet.get(account);
			if(httpClientSession!=null&& httpClientSession.isExpired()){
				httpClientSession = null;
				mSessionSet.remove(account);
			}
			
			return httpClientSession;
		}
	}
	

	/**
	 * Stores the session under its account field and replaces any earlier session for that
	 * account.
	 */
	public void refreshSession(HttpClientSession httpClientSession){
		synchronized (mSessionSet) {
			mSessionSet.put(httpClientSession.account, httpClientSession);
		}
	}
	
	/**
	 * Also forces the removed session expired, so anyone still holding that object sees isExpired
	 * true. Returns false if the account had no session.
	 */
	public boolean remove(String account){
		synchronized (mSessionSet) {
			HttpClientSession session =mSessionSet.remove(account);
            if (session != null) {
                session.foreExpired();
                return  true;
            }
		}
       return false;
	}
}
