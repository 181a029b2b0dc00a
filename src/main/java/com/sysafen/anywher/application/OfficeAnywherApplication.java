/*
 * Application subclass that runs once at process start. It publishes itself and its application
 * context through static accessors and initialises the shared-preferences helper. It installs one
 * OkHttp client with request logging and 30-second timeouts into OkHttpUtils. It also starts Bugly
 * crash reporting with a fixed channel, version and package name.
 */
package com.sysafen.anywher.application;

import android.app.Application;
import android.content.Context;

import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OfficeAnywherApplication extends Application {
    /**
     * Set in onCreate; getInstance and getContextObject return null if read before the application
     * has been created.
     */
    public static OfficeAnywherApplication app;
    //context对象
    private static Context context;

    @Override public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        SharedPreferencesUtils.init(this);
        // Once this client is installed, the logging interceptor tagged TAG applies to every
        // request made through OkHttpUtils.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggerInterceptor("TAG", true))
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(30, TimeUnit.SECONDS)  //设置连接超时时间
                .build();
        OkHttpUtils.initClient(client);
        /**
         * bugly 闪退收集
         */
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel("longmen");  //设置渠道
        strategy.setAppVersion("2.8.3");      //App的版本
        strategy.setAppPackageName("com.sysafen.anywher");  //App的包名
        // The false argument is Bugly's debug flag. The strategy configured above takes effect
        // only through this call.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy); //自定义策略生效
        /**
         * bugly 闪退收集结束
         */

    }

    public static OfficeAnywherApplication getInstance() {
       return app;
    }
    public static Context getContextObject(){
        return context;
    }

}
