/*
 * Shows a paged, searchable list of received (type 1) or sent (type 2) documents, with the kind
 * picked from the bottom navigation and a category picked from a popup. onResume, the search
 * button, a navigation click and pageration each restart the inherited mPullDatasThread. getDatas
 * leads through packageDatas to getData, which fetches rows and appends one map per row to
 * mDatasList. setDataApater then binds the list to mListView and scrolls to mCurrentPosition. An
 * AffairChangeEvent reloads through a SafeAsyncTask instead. Tapping a row opens
 * DocumentProcessActivity with that row's process id.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.event.AffairChangeEvent;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.AffairChangeUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.views.AffairPopWindow;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentQueryActivity extends ListActivity {
    private static final String tag = "DocumentQueryActivity";
    private final static String PROCESS_ID = "PROCESS_ID";
    private final static String ITEM_IMAGE = "ITEM_IMAGE";
    private final static String PROC_STATE = "PROC_STATE";
    private final static String SUBJECT = "SUBJECT";
    private final static String DRAFTER_DATE = "DRAFTER_DATE";
    private final static String ORGAN_NAMES = "ORGAN_NAMES";
    private final static String ASSINGMENT_ID = "assignmentId";
    /**
     * Row count sent with every request. It starts at 10 and pageration raises it by 10. Being
     * static, it carries into later instances of this activity and is not reset here.
     */
    private static int mRowNum = 10;
    private static final int mStart = 0;
    /**
     * List position selected after each rebind. It is static and is set by row taps, navigation
     * clicks and pageration.
     */
    private static int mCurrentPosition = 0;
    /**
     * Search text as sent to the server, URL-encoded as UTF-8. It is emptied on a navigation click
     * or when encoding fails.
     */
    private String searchKey = "";
    /** 事务类型: the affair ids chosen in the popup, sent as edocCategory ("" for 全部). */
    private String affairsInfo = "";
    private int type = 1;//1:收文，2:发文
    private RelativeLayout mHeader;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private AffairPopWindow mPopWindow;
    private Button mSearchBtn;
    private EditText mSearchKeyEt;


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DocumentQueryActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so onMessageEvent receives AffairChangeEvent for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        aBottomNav = IConst.NavigetText.DOCUMENTQUERY;
        mListDefaultProgress = new DefaultProgress(this, "努力加载公文列表...");
        mPopWindow = new AffairPopWindow(this);
        aCenterContainer.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        aCenterContainer.addView(mListView, params);
        RelativeLayout mHeader = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_doc_header, null);
        mSearchBtn = (Button) mHeader.findViewById(R.id.search_btn);
        mSearchKeyEt = (EditText) mHeader.findViewById(R.id.search_key_et);
        // The inherited aSingOut button is relabelled and reused to open the affair popup just
        // below itself.
        aSingOut.setText("事务类型");
        aSingOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.showAsDropDown(v);
            }
        });
        mPopWindow.setOnItemClickListener(new AffairPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                try {
                    AffairChangeUtil.chang(v, aSingOut);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Encodes the text before storing it: for example, a b becomes a+b, and
                    // non-ASCII characters become %XX bytes of their UTF-8 form.
                    searchKey = URLEncoder.encode(mSearchKeyEt.getText().toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    searchKey = "";
                    e.printStackTrace();
                }
                if (mListDefaultProgress != null) mListDefaultProgress.show();
                if (mPullDatasThread != null) {
                    mPullDatasThread.start();
                }
            }
        });
        if (mHeader != null) {
            // Removing before adding keeps the header from being added twice.
            mListView.removeHeaderView(mHeader);
            mListView.addHeaderView(mHeader);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Remembers a position ten rows above the inherited last index, clamped at 0: last
                // 25 gives 15 and last 7 gives 0. On return, onResume reloads and setDataApater
                // scrolls to this position.
                mCurrentPosition = last - 10 > 0 ? last - 10 : 0;
                TextView params = (TextView) view.findViewById(R.id.params);
                if (params == null) {
                    return;
                }
                // The params view holds the row's PROCESS_ID as bound by the adapter, and
                // showOfficialDetails uses the first comma-separated part.
                String[] paramArray = params.getText().toString().split(",");
                showOfficialDetails(paramArray);
            }

        });
        // The bottom nav handler resets the search key and the scroll position before it reloads,
        // so a type switch always starts from the top of the list with no search key.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurClickView = v;
                mListDefaultProgress.show();
                v.setEnabled(false);
                mSearchKeyEt.setText("");
                searchKey = "";
                mCurrentPosition = 0;
                // Only these two ids change type. Any other id still clears the search and reloads
                // with the current type.
                switch (v.getId()) {
                    case R.id.bottom_naviget_1:
                        setSelectNav(0, false);
                        type = 1;
                        break;
                    case R.id.bottom_naviget_2:
                        setSelectNav(1, false);
                        type = 2;
                        break;
                }
                if (mListDefaultProgress != null) {
                    mListDefaultProgress.show();
                }
                if (mPullDatasThread != null) {
                    mPullDatasThread.start();
                }
            }
        };
        setSelectNav(0, true);
        aWellcome.setText("公文查询");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the activity comes to the front, including just after onCreate.
        if (mListDefaultProgress != null) {
            mListDefaultProgress.show();
        }
        if (mPullDatasThread != null) {
            mPullDatasThread.start();
        }
    }

    /**
     * Delivered on the main thread, which the list and adapter calls here need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AffairChangeEvent event) {
        LogUtil.d("GGGGGGGGGG","on AffairChangeEvent");
        // The list is detached and cleared on the main thread before the background fetch. The
        // adapter is rebuilt in onSafePostExecute.
        mListView.setAdapter(null);
        mDatasList.clear();
        // getData ignores its argument and reads affairsInfo, so this assignment is what applies
        // the new category. It must come before the task starts, and later thread loads keep using
        // it.
        affairsInfo = event.search;
        new SafeAsyncTask<Void, Void, Void>(this) {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    getData(event.search);
                } catch (OAException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onSafePostExecute(Void result) {
                setDataApater();
            }
        }.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPullDatasThread != null) {
            mPullDatasThread.stop();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Builds a new SimpleAdapter over mDatasList on each call, using the pad layout when
     * ModuleConfig.isPadSystem is true. The four keys map in order to the four view ids, so the
     * params view gets the process id that row taps read.
     */
    protected void setDataApater() {
        mAdapter = null;
        if (ModuleConfig.isPadSystem()) {
            mAdapter = new SimpleAdapter(this, mDatasList,
                    R.layout.list_item_doc_pad, new String[]{PROC_STATE,
                    SUBJECT, DRAFTER_DATE, PROCESS_ID}, new int[]{
                    R.id.process_name, R.id.doc_subject, R.id.create_time,
                    R.id.params});
        } else {
            mAdapter = new SimpleAdapter(this, mDatasList,
                    R.layout.list_item_doc, new String[]{PROC_STATE, SUBJECT,
                    DRAFTER_DATE, PROCESS_ID}, new int[]{R.id.process_name,
                    R.id.doc_subject, R.id.create_time, R.id.params});
        }
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mCurrentPosition);
    }

    /**
     * Grows the request by one page and scrolls to the first new row. With mRowNum at 10, the
     * position becomes 10 and mRowNum 20; the next call gives 20 and 30.
     */
    protected void pageration() {
        mCurrentPosition = mRowNum;
        mRowNum += 10;
        mListDefaultProgress.show();
        if (mPullDatasThread != null) {
            mPullDatasThread.start();
        }
    }

    /**
     * 根据请求处理返回数据
     */
    protected void getDatas() throws OAException {
        packageDatas();
    }

    /**
     * Synchronized on the activity, so loads through this path do not append to mDatasList at the
     * same time. onMessageEvent calls getData directly and does not take this lock.
     */
    private synchronized void packageDatas() throws OAException {
        switch (type) {
            case 1:
                packageQueryDocument();
                break;
            case 2:
                packageQueryDocument();
                break;


        }
    }

    protected void nothing() {
        mDatasList.clear();
        setDataApater();
    }

    /**
     * 根据请求处理返回数据-》发文 收文
     */
    private void packageQueryDocument() throws OAException {
        getData("");
    }


    /**
     * 按当前类型（收文/发文）加载公文列表
     *
     * @throws OAException
     */
    private void getData(String url) throws OAException {
        // Picks the received or sent address from type and appends affairsInfo unencoded as
        // edocCategory. It passes start row 0, mRowNum and the encoded search key to
        // getToBeReadDocument. When the status is true, each result element becomes a map appended
        // to mDatasList.
        HttpClientService httpclient = new HttpClientService(getApplicationContext(), getClass().getName());
        try {
            JSONObject jobj = null;
            if (type == 1) {
                jobj = httpclient.getToBeReadDocument(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edocQuery/mobileAcceptEdocNew.jsp?edocCategory=" + affairsInfo, mStart, mRowNum, searchKey);
            } else {
                jobj = httpclient.getToBeReadDocument(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edocQuery/mobileSendEdocNew.jsp?edocCategory=" + affairsInfo, mStart, mRowNum, searchKey);
            }
            // A null reply throws a NullPointerException here, which the last catch rethrows as an
            // OAException titled as a connection error.
            if (jobj.getBoolean("status")) {
                JSONArray jsonArray = jobj.getJSONArray("result");
                if (jsonArray != null && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        System.out.println(jsonObject);
                        // Fields for which isNullInJsonObject is true become empty strings. A
                        // state x shows as 【x】, and the date label is added even when the date is
                        // empty.
                        map.put(PROCESS_ID, isNullInJsonObject(jsonObject, PROCESS_ID) ? "" : jsonObject.getString(PROCESS_ID));
                        map.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
                        map.put(SUBJECT, isNullInJsonObject(jsonObject, SUBJECT) ? "" : jsonObject.getString(SUBJECT));
                        map.put(PROC_STATE, isNullInJsonObject(jsonObject, PROC_STATE) ? "" : "【" + jsonObject.getString(PROC_STATE) + "】");
                        map.put(DRAFTER_DATE, "拟稿日期: " + (isNullInJsonObject(jsonObject, DRAFTER_DATE) ? "" : Util.formatStrDate1(jsonObject.getString(DRAFTER_DATE))));
                        mDatasList.add(map);
                    }
                }
            } else {
                throw new OAException(new String[]{"操作失败", "操作失败"});
            }
        } catch (JSONException e) {
            WriteLogUtil.writeBydate("json异常:" + e.getMessage(), getClass().getName());
            throw new OAException(new String[]{"json异常", e.getMessage()});
        } catch (Exception e) {
            WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), getClass().getName());
            throw new OAException(new String[]{"连接服务器异常", e.getMessage()});
        }
    }


    /**
     * 公文公告详细
     *
     * @param params
     */
    private void showOfficialDetails(String[] params) {
        if (params == null || params.length <= 0) {
            Toast.makeText(DocumentQueryActivity.this, "当前公文无正文数据.", Toast.LENGTH_SHORT).show();
        }
        Intent _itemIntent = new Intent();
        Bundle _itemBundle = new Bundle();
        // The trimmed first value is the process id. DOCUMENT_TYPE is passed as 6 to
        // DocumentProcessActivity.
        String processId = params[0].trim();
        _itemBundle.putString(PROCESS_ID, processId);
        _itemBundle.putInt("DOCUMENT_TYPE", 6);
        _itemIntent.putExtras(_itemBundle);
        _itemIntent.setClass(DocumentQueryActivity.this, DocumentProcessActivity.class);
        startActivity(_itemIntent);
    }
}
