/*
 * Checks a server for a newer build of the app and downloads the package, reporting through an
 * AppUpgradeListener. runUpgrade calls checkNewVersion, which posts the installed versionName and
 * the client type and parses the JSON reply into CheckResult. A non-empty downUrl moves mStep to
 * UPSTEP_PREPARE_DOWNLOAD_PKG and stores the url and fileSize. startUpgradeAction then clears the
 * download folder on a worker thread and calls downloadUpgradePackage, which streams the file to
 * getUpgradeFile. That ends in UPSETP_SETUP_PKG, or in status UPSTATUS_STOPED on failure. The
 * listener must be set first, since every path calls it without a null check.
 */
package com.sysafen.anywher.framworks.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AppUpgradeFrameWork {
    public static final String UPGRADE_PATH="/sdcard/AppFiles/com.sysafen.anywher/upgrade"; 
	/**
	 * Built once per instance from the server address at construction, so a later change of that
	 * address is not seen by an existing instance.
	 */
	public final String mCheckUrl = ServerIConst.getConnectUrl()+"/jsp/dcwork/mobile/autoUpdate/queryVersion.jsp";//url for "check for update".
	public static final String mClientTyp = ModuleConfig.CLIENT_TYPE;//CLIENT type.

	/**
	 * Step codes passed to onStepChanged. With steps 1 and 2 the args are the CheckResult, which
	 * may be null for step 1; with step 3 the args are null.
	 */
	public static final int UPSTEP_CHECK_AVAILABLE =0;//check new version available.
	public static final int UPSTEP_NO_AVAILABLE_UPGRADE =1;//no new version available.
	public static final int UPSTEP_PREPARE_DOWNLOAD_PKG =2;//next step to download the new version package
	public static final int UPSETP_SETUP_PKG = 3;//download completed.

	/**
	 * Status codes passed to onStatusChanged; only UPSTATUS_STOPED is ever sent, after a failed
	 * download.
	 */
	public static final int UPSTATUS_STARTED =0;//started.
	public static final int UPSTATUS_STOPED =1;//stopped.
	 
	public int mStep = UPSTEP_CHECK_AVAILABLE;// upgrade process step.
	public int mStatus = UPSTATUS_STARTED;//upgrade init status;
	/**
	 * Callbacks from runUpgrade arrive on the caller's thread, while those during a download
	 * arrive on startUpgradeAction's worker thread.
	 */
	public interface AppUpgradeListener{
		public void onStepChanged(int step,Object args);
		public void onStatusChanged(int status);
		public void onProgress(int percent);
	}
	/**
	 * Set by runUpgrade from CheckResult.fileSize. It stays 0 if no update was found, and the
	 * progress formula then reports 100 on every read.
	 */
	private int mFizeSize;
	AppUpgradeListener mListener;
	String mUpgradePkgUrl;
	Context mConext;
	public AppUpgradeFrameWork(Context context){
		this.mConext = context;
	}
	  
	public void  setAppUpgradeListener(AppUpgradeListener listener){
		this.mListener = listener;
	} 
	/**
	 * Blocks the calling thread for the whole check, which can be up to two requests with
	 * 20-second timeouts. A null result and a missing or empty downUrl all count as no update, and
	 * the result, possibly null, still goes to the listener.
	 */
	public void runUpgrade(){
	 
		CheckResult chkResult = checkNewVersion();
		System.out.println("AppUpgradeFrameWork chkResult"+chkResult);
		// a download url means a new version is available
		if(chkResult == null||chkResult.downUrl==null||chkResult.downUrl.equals("")){
			mStep = UPSTEP_NO_AVAILABLE_UPGRADE;
			mListener.onStepChanged(UPSTEP_NO_AVAILABLE_UPGRADE, chkResult);
			System.out.println("AppUpgradeFrameWork in UPSTEP_NO_AVAILABLE");
		}else{
		
			mStep = UPSTEP_PREPARE_DOWNLOAD_PKG;
			mFizeSize = chkResult.fileSize;
			mUpgradePkgUrl = chkResult.downUrl;
			mListener.onStepChanged(mStep, chkResult);
			System.out.println("AppUpgradeFrameWork in UPSTEP_PREPARE_DOWNLOAD_PKG");
		}
	}
	 
	/**
	 * Returns null on any failure, whether encoding, network, body read or JSON parse, so the
	 * caller cannot tell these apart.
	 */
	public CheckResult checkNewVersion(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	
		// Empty string when the package info cannot be read.
		final String version = getAppVersion(mConext);
	
		params.add(new BasicNameValuePair("terminal", mClientTyp));
		params.add(new BasicNameValuePair("vers", version));
		LogUtil.d("AppUpgradeFrameWork", "mCheckUrl"+mCheckUrl);
		LogUtil.d("AppUpgradeFrameWork", "terminal"+mClientTyp);
		LogUtil.d("AppUpgradeFrameWork", "vers"+version);
		HttpPost r = null;
		try {
			LogUtil.d("AppUpgradeFrameWork", "mCheckUrl"+mCheckUrl+"?terminal=mobile&vers="+version);
			// terminal and vers travel twice. In the query string terminal is the fixed text
			// mobile, and in the form body it is mClientTyp.
			r = new HttpPost(mCheckUrl+"?terminal=mobile&vers="+version);
			r.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		HttpResponse response = null; 

		try {
			response = getResponse(r);
		} catch (Exception e) {
			LogUtil.d("AppUpgradeFrameWork", "e"+e);
			return null;
		}
		// response=null check failed
		if (response == null) 
			return null;
		// check network status.
		int statusCode = response.getStatusLine().getStatusCode();
		System.out.println("AppUpgradeFrameWork statusCode"+statusCode);
		String resposeStr = null;
		// Only statuses 200–206 read the body. Any other status leaves resposeStr null, and Gson
		// returns null for a null string, so the method returns null.
		if (statusCode >= 200 && statusCode <= 206) {
			try {
				resposeStr = EntityUtils.toString(response.getEntity());
				System.out.println("AppUpgradeFrameWork response "+resposeStr);
			} catch (ParseException e) {
				e.printStackTrace();
				System.out.println("AppUpgradeFrameWork ParseException"+e.toString());
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("AppUpgradeFrameWork IOException"+e.toString());
				return null;
			}
		
		}
		
		Gson gson = new Gson();
		CheckResult updateInfoObj = null;
		// json to object.
		try {
			// Unknown JSON keys are ignored, and missing ones keep Java defaults, for example
			// fileSize 0.
			updateInfoObj = gson.fromJson(resposeStr, CheckResult.class);
		} catch (Exception e) { 
			return null;
		}
		
		return updateInfoObj;
	}
	 
	//app upgrade Action.
	public void startUpgradeAction(final Context context,final String url){
		// The thread object is not kept, so nothing here can join or stop it; results arrive only
		// through listener callbacks.
		Thread prepareDownloadServer = new Thread(new Runnable(){

			@Override
			public void run() {
				// remove all files under the apk download folder
				File delete = new File(FileUtil.getApkDownloadPath(context));
				// The folder is cleared first because downloadUpgradePackage appends to its
				// target, so a leftover file would be extended by the new bytes. Only plain files
				// go; File.delete fails on a non-empty subfolder.
				if (delete.exists()) {
					File[]removeFiles = delete.listFiles();
					if (removeFiles != null && removeFiles.length>0) {
						for (File f:removeFiles) {
							f.delete();
						}
					}
				}
				
				//download the upgrade package
				try {
					// Network and stream errors end here with status UPSTATUS_STOPED. Bad HTTP
					// statuses are reported inside downloadUpgradePackage itself.
					downloadUpgradePackage(url);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					mStatus = UPSTATUS_STOPED;
					mListener.onStatusChanged(mStatus);
				} catch (IOException e) {
					e.printStackTrace();
					mStatus = UPSTATUS_STOPED;
					mListener.onStatusChanged(mStatus);
				}  
				
				
			}
			
		});
		prepareDownloadServer.start();
	
	}
	
	//download upgrade apk file.
	public void  downloadUpgradePackage(String urlPath) throws ClientProtocolException, IOException{
		
  		LogUtil.d("AppUpgradeFrameWork", "url"+urlPath);
  		 
  		
  		//如果当前网络状况不好,此处设置超连接时间
  		BasicHttpParams httpParam=new BasicHttpParams();
  		// 60-second connect and read timeouts, versus 20 seconds for the version check.
  		HttpConnectionParams.setConnectionTimeout(httpParam, 60000);
  		HttpConnectionParams.setSoTimeout(httpParam, 60000);
  		
  	     HttpClient httpClient = newClient(httpParam);
  	     HttpPost request = new HttpPost(urlPath);
  	     // Requests an uncompressed body, so the bytes written are the package itself and their
  	     // count matches the size used for progress.
  	     request.setHeader("Accept-Encoding","identity");
  	     HttpResponse response=httpClient.execute(request);
  	     if(response!=null){
  	     int statusCode = response.getStatusLine().getStatusCode();
  	     if (statusCode >= 200 && statusCode <= 206) {
  	     	HttpEntity apkEntity=response.getEntity();
  	     	Header[] headers = response.getAllHeaders();
  	     	for(Header header:headers){
  	     		LogUtil.d("AppUpgradeFrameWork", "request.getAllHeaders()"+header.toString());	
  	     	}
  	     	InputStream inputStrem=apkEntity.getContent();
  	     		byte buf[]=new byte[4096]; 
  	     		int len;
  	     
  	     		File apkFile=AppUpgradeFrameWork.getUpgradeFile(this.mConext);
  	     		// Append mode extends any existing file at this path instead of replacing it,
  	     		// which is why startUpgradeAction empties the folder first.
  	     		FileOutputStream fileOutStrem=new FileOutputStream(apkFile,true);
  	     	// 从服务器接收文件数据
  	     	long fileSize = apkEntity.getContentLength();
  	     		LogUtil.d("AppUpgradeFrameWork", "apkFile.length"+apkFile.length());
  	     		LogUtil.d("AppUpgradeFrameWork", "contentLength"+fileSize);
  	     		long total = 0L;
  	     		
  	     		// Progress is total * 100 / mFizeSize in long arithmetic: after 512,000 of
  	     		// 2,048,000 bytes it reports 25. One callback fires per read of up to 4096 bytes.
  	     		while((len=inputStrem.read(buf))!=-1){
  	     			total += len;// 获取当前下载量
  	     		// 显示下载进度
  	     			mListener.onProgress((mFizeSize!=0)?(int) (total * 100 / mFizeSize):100);
  	     		
  	     			fileOutStrem.write(buf, 0, len);   
  	     		}
  	     		fileOutStrem.flush();
  	     		fileOutStrem.close();
  	     		// Success ends here with step UPSETP_SETUP_PKG and null args, leaving mStatus
  	     		// unchanged.
  	     		this.mStep = UPSETP_SETUP_PKG;
  	     		this.mListener.onStepChanged(mStep, null);
  	     		return;
		
  	     	} 
  	     }
  	     // Reached for a null response or a status outside 200–206.
  	     this.mStatus = UPSTATUS_STOPED;
  	     this.mListener.onStatusChanged(mStatus);
  	     
	}
	
	

	/** A client whose routes follow the JVM's proxy setting (http.proxyHost/http.proxyPort). */
	private static DefaultHttpClient newClient(HttpParams params) {
		DefaultHttpClient client = new DefaultHttpClient(params);
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return client;
	}

	/**
	 * Retries once with a fresh client if the first execute throws anything. An IOException from
	 * the second attempt, ClientProtocolException included, goes to the caller. The same HttpPost
	 * is sent again, so its entity must be repeatable, as a URL-encoded form entity is.
	 */
	public static HttpResponse getResponse(HttpPost hp) throws IOException {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpResponse response=null;
		try {
			response = newClient(params).execute(hp);
		} catch (Exception e) {
			// retry once
			try {
				response = newClient(params).execute(hp);
			} catch (ClientProtocolException e1) {
				throw e1;
			} catch (IOException e1) {
				throw e1;
			}
		}
		return response;
	}
	/**
	 * Gson fills these fields from JSON keys of the same names. runUpgrade treats a null or empty
	 * downUrl as no update.
	 */
	public final class CheckResult{
		public String downUrl;
		public String remark;
		public String MBversion;
		/**
		 * Byte count used as the progress divisor; it is not compared with the response's
		 * Content-Length.
		 */
		public int fileSize;
		@Override
		public String toString() {
			return "CheckResult{" +
					"downUrl='" + downUrl + '\'' +
					", remark='" + remark + '\'' +
					", MBversion='" + MBversion + '\'' +
					", fileSize='" + fileSize + '\'' +
					'}';
		}
	}

	/**
	 * Returns the installed versionName, or "" if the package lookup fails; the result is sent as
	 * vers.
	 */
	public static String getAppVersion(Context context) {
		PackageInfo info = null;
		PackageManager manager = context.getPackageManager();
		String version = "";
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	
	/**
	 * Creates the download folder if needed and returns a fixed file name inside it. This is the
	 * same folder startUpgradeAction empties.
	 */
	public static File getUpgradeFile(Context context) {
		String apkDownloadPath = FileUtil.getApkDownloadPath(context);
		File parent = new File(apkDownloadPath);
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return new File(parent, "anywher_upgrade.apk");
	}
}
