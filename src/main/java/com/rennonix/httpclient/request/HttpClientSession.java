/*
 * Session record for one account. The token's lifetime and the start time decide expiry, and
 * foreExpired can force expiry at any time.
 */
package com.rennonix.httpclient.request;

/**
 * 描述：	  httpClient请求的会话管理实体<p>
 */
public class HttpClientSession {

	public static final  long EXPIRE_THRESHOLD = 30*1000; //对过期时间增加的一个缓冲
	/**
	 * 账号会话
	 */
	public String accountSession;
	/**
	 * 账号会话失效时间
	 */
	public long expiresIn;
	/**
	 * 用户账号
	 */
	public  String account ;

    public  boolean  expireFlag= false;

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }
	public long startTime = System.currentTimeMillis();
	/**
	 * A session counts as expired once elapsed time plus the 30 s buffer reaches expiresIn, capped
	 * at 600000 ms. For example, expiresIn 300000 with 280000 ms elapsed gives 310000 ≥ 300000, so
	 * the session is expired.
	 */
	public boolean isExpired(){
        if (expireFlag){
            return  true;
        }
		/**
		 * 服务器短时间处理
		 */
		long activateTime = expiresIn;
		if(activateTime>600000) {
			activateTime = 600000;
		}
		long currentTime = System.currentTimeMillis();
		if(currentTime-startTime+EXPIRE_THRESHOLD<activateTime) { //缓冲一定时间
			return false;
		}
		return  true;
	}
	
	public synchronized String getAccountSession(){
		return accountSession;
	}
	
	public synchronized String getAccount(){
		return account;
	}

    public synchronized void foreExpired(){
        expireFlag=true;
    }
}
