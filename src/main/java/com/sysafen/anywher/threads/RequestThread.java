/*
 * Sends one request on a new thread and posts a Message with the outcome to the Handler. run()
 * calls HttpClientService.req and maps the JSON "status" flag to what 1 or -1, with an info text
 * and the raw JSON under "result"; an exception gives what -1 and no "result". Both paths set
 * stop, so the loop ends after one pass.
 */
package com.sysafen.anywher.threads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;

import org.json.JSONObject;

/**
 * 
 *	只执行一次请求,且成功或失败,都会通过handler返回处理结果
 *
 */
public class RequestThread implements Runnable{

	public final static String HANDLER_KEY = "RequestThread";// handler 关键
	
	private String url;// 请求url
	private Handler handler;// UI线步handler
	private Context context;
	private boolean stop;// 线程停止 标记,默认只执行一次就停止
	
	public RequestThread(String url,Handler handler, Context context) {
		this.url = url;
		this.handler = handler;
		this.context = context;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The handler must not be null, since the finally block sends to it on every path.
	 */
	@Override
	public void run() {
		while(!stop){
			Message message = null;
			Bundle bundle = null;
			
			try {
				message = new Message();
				bundle = new Bundle();
				
				Looper.prepare();
				HttpClientService httpClientService = new HttpClientService(context,HANDLER_KEY);
				//访问服务器 此处执行时间会很长
				JSONObject respones = httpClientService.req(url);
				//status 为 true 表示成功
				if(respones.getBoolean("status")){
					bundle.putString("info", "删除成功");
					bundle.putString("result", respones.toString());
					message.what = 1;
				}else{
					bundle.putString("info", "删除失败");
					bundle.putString("result", respones.toString());
					message.what = -1;
				}
				//通过消息通知handler执行流程结束,表明此次消息提交成功
				stop = true;
			} catch (Exception e) {
				message.what =  -1;
				e.printStackTrace();
				if(e instanceof OAException){
					// An OAException whose getMsg() is null leaves the bundle without an "info"
					// key.
					if(e!=null && ((OAException) e).getMsg()!=null){
						bundle.putString("info", "操作结果:"+((OAException) e).getMsg());
					}
				}else{
					bundle.putString("info", "数据删除异常,请重试.");	
				}
				stop = true;
			} finally{
				if (bundle != null) {
					message.setData(bundle);
				}
				handler.sendMessage(message);
			}
		}
		
	}

	public void start() {
		stop = false;
		new Thread(this).start();
	}
	
}
