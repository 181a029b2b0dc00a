/*
 * Shows one notice's title, content, publisher and date, fetched by id away from the UI thread.
 * onCreate reads noticeId from the intent, copies it into mParams, starts a thread that runs
 * pullDatas, and builds the detail layout hidden. pullDatas runs PullDataThread in a one-thread
 * pool, waits for its array and keeps the first object in mJsonObjForForm. Messages to theHahdler
 * then fill the views through layoutDocInfo or show a network toast, and each one hides the
 * progress dialog.
 */
package com.sysafen.anywher.infopub;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.Util;
import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 通知公告详情
 */
public class NoticeDetailActivity extends MainActivity {
    private static final String tag = "NoticeDetailActivity";
    private DefaultProgress mDefaultProgress;
    private HttpClientService clientService;
    /**
     * Written by the pull thread and read by the handler; null when the request fails or returns
     * no rows.
     */
    private JSONObject mJsonObjForForm = null;
    /**
     * One flag per request index. PullDataThread sets its slot to 1 on a true status, and the
     * handler lays out the page only when slot 0 is set. With one element, 0 is the only valid
     * index.
     */
    private int[] mFlags = {0};

    private String mNoticeId;
    /**
     * Shared with PullDataThread, which reads mNoticeId from it when the request runs; initParams
     * keeps it in step with mNoticeId.
     */
    private com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();

    private TextView mNoticeTitle;//通知主题
    private TextView mNoticeContent;//通知内容
    private TextView mNoticeIssuePerson;//发布人
    private TextView mNoticeIssueDate;//发布日期
    private SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加loding 动画
        mDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
        mDefaultProgress.show();

        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("noticeId")) {
            mNoticeId = extras.getString("noticeId");
        }

        // A missing or blank id shows a toast and closes the screen.
        if (mNoticeId == null || mNoticeId.trim().length() <= 0) {
            Toast.makeText(this, "未找到通知公告", Toast.LENGTH_SHORT).show();
            this.finish();
        }


        // clientService and mParams are set up before the thread starts because
        // PullDataThread.call reads both.
        clientService = new HttpClientService(this.getApplicationContext(), this.getClass().getName());

        // 初始化参数
        initParams();

        //获取通知详情
        new Thread(new Runnable() {
            @Override
            public void run() {
                pullDatas();
            }
        }).start();

        // 初始化展示页面
        aCenterLy.setVisibility(View.GONE);
        // The center area stays hidden until layoutDocInfo fills it with notice data.
        aCenterLy.removeAllViews();
        RelativeLayout vNewAffair = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pub_info, null);
        mNoticeTitle = (TextView) vNewAffair.findViewById(R.id.pub_info_title);
        mNoticeContent = (TextView) vNewAffair.findViewById(R.id.pub_info_content);
        mNoticeIssuePerson = (TextView) vNewAffair.findViewById(R.id.pub_info_create_personer);
        mNoticeIssueDate = (TextView) vNewAffair.findViewById(R.id.pub_info_time);

        android.view.ViewGroup.LayoutParams speLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        aCenterLy.addView(vNewAffair, speLayoutParams);
        //修改标题
        aWellcome.setText("通知内容");
    }

    /**
     * 在线程池中获取通知详情并等待结果
     */
    private void pullDatas() {
        // The calling thread waits on get(); onCreate runs this on a thread of its own, so the
        // screen does not wait for the request.
        ExecutorService pool = Executors.newFixedThreadPool(1);
        // A new Message has what 0, and only a caught exception changes it to -1. finally sends it
        // in every case, so a successful run reaches the handler as a second what 0 message after
        // mJsonObjForForm is set.
        Message message = new Message();
        JSONArray data;
        try {
            Future<JSONArray> task0 = pool.submit(new PullDataThread(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/commoncall/queryNoticeDetail.jsp", 0, mParams));
            // get blocks until call finishes and rethrows a failure wrapped in ExecutionException,
            // which the general catch handles.
            data = task0.get();
            // call returns null on a false status, which leaves mJsonObjForForm null.
            if (data != null && data.length() > 0) {
                mJsonObjForForm = data.getJSONObject(0);
            } else {
                mJsonObjForForm = null;
            }
        } catch (InterruptedException e) {
            WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + e.getMessage());
            message.what = -1;
            e.printStackTrace();
        } catch (Exception e) {
            WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + e.getMessage());
            message.what = -1;
            e.printStackTrace();
        } finally {
            // Shutting down the pool lets its single worker thread end.
            pool.shutdown();
            theHahdler.sendMessage(message);
        }
    }

    /**
     * Runs one detail request; mIndex picks both the flag slot and the message code sent to
     * theHahdler.
     */
    class PullDataThread implements Callable<JSONArray> {
        private String mUrl;
        private int mIndex;
        private com.sysafen.anywher.beans.Params mParams;

        public PullDataThread(String url, int aIndex, com.sysafen.anywher.beans.Params params) {
            this.mUrl = url;
            this.mIndex = aIndex;
            this.mParams = params;
        }

        @Override
        public JSONArray call() throws Exception {
            JSONObject resp = clientService.getNoticeDetails(this.mUrl, mParams.mNoticeId);
            if (resp.getBoolean("status")) {
                // This message can arrive before pullDatas has stored mJsonObjForForm.
                // layoutDocInfo then finds null and does nothing, and the later message from
                // pullDatas's finally block lays out the page.
                mFlags[mIndex] = 1;
                Message message = new Message();
                message.what = mIndex;
                theHahdler.sendMessage(message);
                // The server sends the detail as one object (NoticeDetailsActivity reads it so); an
                // array is taken as it comes.
                return resp.optJSONArray("result") != null ? resp.getJSONArray("result")
                        : new JSONArray().put(resp.getJSONObject("result"));
            }
            // A false status returns null and sends no message from here.
            return null;
        }
    }

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper and
     * handles messages there. Both the pull thread and the pool thread post to it.
     */
    private Handler theHahdler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (mFlags[0] == 1) {
                        try {
                            layoutDocInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case -1: {
                    // The failure text depends on whether a network is active.
                    boolean isAvailable = new NetWorkImpl(NoticeDetailActivity.this).hasNetWorkActivite();
                    if (!isAvailable) {
                        Toast.makeText(NoticeDetailActivity.this,
                                "目前网络不可用,请检查网络或稍后重试！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(NoticeDetailActivity.this, "网络连接异常，请检查网络或稍后重试！", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
            // Runs after every message, success or failure, so the loading dialog does not stay
            // up.
            if (mDefaultProgress != null) {
                mDefaultProgress.hidden();
            }
        }
    };

    /**
     * 获取页面数据后更新页面显示
     *
     * @throws JSONException
     */
    private void layoutDocInfo() throws JSONException {
        // Fields that isBlank rejects keep their layout text; the center area is shown only when
        // an object was loaded.
        if (mJsonObjForForm != null) {
            if (!isBlank(mJsonObjForForm, "callName")) {
                mNoticeTitle.setText(mJsonObjForForm.getString("callName"));
            }

            if (!isBlank(mJsonObjForForm, "docContent")) {
                mNoticeContent.setText(mJsonObjForForm.getString("docContent"));
            }

            if (!isBlank(mJsonObjForForm, "issuePerson")) {
                mNoticeIssuePerson.setText(mJsonObjForForm.getString("issuePerson"));
            }

            if (!isBlank(mJsonObjForForm, "issueDate")) {
                mNoticeIssueDate.setText(Util.formatStrDate(mJsonObjForForm.getString("issueDate")));
            }
            aCenterLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for a null object, a missing key, or the text null in any case, which is how a JSON
     * null reads back through getString; a JSONException gives false.
     */
    private boolean isBlank(JSONObject jsonObject, String str) {
        try {
            return (jsonObject == null || !jsonObject.has(str) || jsonObject.getString(str) == null || jsonObject.getString(str).equalsIgnoreCase("null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies mNoticeId into mParams again each time the screen resumes.
        initParams();
    }

    /**
     * 后台服务获取数据所用的参数在此赋值
     */
    private void initParams() {
        mParams.mNoticeId = mNoticeId;
    }

}
