/*
 * Shows the info-report document lists in five bottom tabs: to-do, handled, finished, to-read and
 * already-read (type 1 to 5). A tab click, a search, onResume or scrolling to the end of the list
 * updates the shared state (type, searchKey, mRowNum), shows the progress dialog and starts
 * mPullDatasThread. getDatas dispatches on type to one of four package methods, each of which
 * calls a server JSP through HttpClientService and rebuilds mDatasList as maps of display strings.
 * setDataApater then binds that list with a column mapping chosen by the same type. Tapping a row
 * splits its hidden params text and opens DocumentProcessActivity.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.ActionTankenAdapter;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.views.MyListview;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoReportActivity extends ListActivity {

    /**
     * Map key and bundle key; for types 4 and 5 it holds the same comma-joined parameter string as
     * ASSINGMENT_ID.
     */
    private static final String PROCESS_ID = "process_id";
    // ListView中要显示的标题
    private static final String SUBJECT = "Subject";
    // ListView中要显示的图片
    private static final String ITEM_IMAGE = "ITEM_IMAGE";
    /**
     * Row map keys; the same strings are used to read fields from the server JSON in types 1 to 3,
     * so they must match the server field names.
     */
    private static final String PROCESS_TYPE = "processType";
    private static final String CREATE_TIME = "createTime";
    private static final String ASSINGMENT_ID = "assignmentId";
    private static final String INSTANT_TIP = "instantTip";
    /**
     * Static counts from the server, shown on tabs 1 and 4; being static they keep their last
     * value across instances and across loads that do not report them.
     */
    private static int daibanNum;
    private static int daiyueNum;
    private static int mCurrentPosition;
    /**
     * The request offset is always 0, so paging widens mRowNum and reloads from the first row
     * instead of asking for the next slice only.
     */
    private static final int mStart = 0;
    protected ActionTankenAdapter mAdapter;
    private Button mSearchBtn;
    private EditText mSearchKeyEt;
    /**
     * Number of rows requested; it starts at 10, grows by 10 per page and is reset to 10 on a tab
     * change.
     */
    private int mRowNum = 10;
    /**
     * Search text after URL encoding in UTF-8; empty means no filter.
     */
    private String searchKey = "";

    /**
     * Selected tab, 1 to 5; it picks both the loader in packageDatas and the column mapping in
     * setDataApater, so both switches must stay in step.
     */
    private int type = 1;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Intent getIntent(Context context) {
        return new Intent(context, InfoReportActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Replaces whatever the parent placed in the centre container with the list view
            // alone.
            aCenterContainer.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            aCenterContainer.addView(mListView, lp);
            aBottomNav = IConst.NavigetText.INFO_REPORT;
            mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_doc_header, null);
            mSearchBtn = (Button) view.findViewById(R.id.search_btn);
            mSearchKeyEt = (EditText) view.findViewById(R.id.search_key_et);
            // A search keeps the current type and mRowNum and only changes searchKey before
            // reloading.
            mSearchBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The key is encoded here, so the service methods receive an already
                        // URL-encoded string; if the encoding fails the search falls back to no
                        // filter.
                        searchKey = URLEncoder.encode(mSearchKeyEt.getText().toString(), "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        searchKey = "";
                        e.printStackTrace();
                    }
                    if (mListDefaultProgress != null)
                        mListDefaultProgress.show();
                    if (mPullDatasThread != null)
                        mPullDatasThread.start();
                }
            });
            if (view != null) {
                mListView.removeHeaderView(view);
                mListView.addHeaderView(view);
            }
            // Reads the hidden params TextView of the tapped row, whose text is ASSINGMENT_ID for
            // types 1 to 3 or the comma-joined PROCESS_ID,ID,FORM_DEF_ID,FORM_DATA_ID for types 4
            // and 5. Rows without that view, such as the search header, are ignored.
            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                    TextView params = (TextView) view.findViewById(R.id.params);
                    if (params == null) {
                        return;
                    }
                    String[] splitParams = params.getText().toString().split(",");
                    showOfficialDetails(splitParams);
                }
            };
            mListView.setOnItemClickListener(onItemClickListener);

            // Bottom tab handler. It clears the search and resets paging (mRowNum 10, isshowend
            // false) before switching type, so a new tab always starts from the first page with no
            // filter. The clicked view is disabled and kept in mCurClickView.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isshowend = false;
                    mCurClickView = v;
                    mListDefaultProgress.show();
                    v.setEnabled(false);
                    mSearchKeyEt.setText("");
                    searchKey = "";
                    mRowNum = 10;
                    mCurrentPosition = 0;
                    // Tab id to index and type: bottom_naviget_1 gives index 0 and type 1, through
                    // bottom_naviget_5 giving index 4 and type 5; the index is what setDataApater
                    // uses for the count labels.
                    switch (v.getId()) {
                        case R.id.bottom_naviget_1:
                            setSelectNav(0, false);
                            type = 1;
                            break;
                        case R.id.bottom_naviget_2:
                            setSelectNav(1, false);
                            type = 2;
                            break;
                        case R.id.bottom_naviget_3:
                            setSelectNav(2, false);
                            type = 3;
                            break;
                        case R.id.bottom_naviget_4:
                            setSelectNav(3, false);
                            type = 4;
                            break;
                        case R.id.bottom_naviget_5:
                            setSelectNav(4, false);
                            type = 5;
                            break;
                    }

                    if (mListDefaultProgress != null)
                        mListDefaultProgress.show();
                    if (mPullDatasThread != null)
                        mPullDatasThread.start();
                }
            };

            // Starts on the first tab, which matches the default type 1.
            setSelectNav(0, true);
            // 设置标题
            aWellcome.setText("信息专报");
        } catch (Exception e) {
            // Any failure during setup is only logged, so the screen may stay partly built without
            // the user being told.
            WriteLogUtil.writeBydate(e.getMessage(), this.getClass().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the system's available memory on each resume before the reload starts.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 系统可用内存
        String av = Formatter.formatFileSize(this.getBaseContext(), mi.availMem);
        WriteLogUtil.writeBydate("系统可用内存为------------------------->" + av, this.getClass().getName());
        System.out.println("系统可用内存为------------------------->" + av);
        try {
            // Each resume reloads the current tab with the current type, search key and row count.
            if (mListDefaultProgress != null)
                mListDefaultProgress.show();
            if (mPullDatasThread != null)
                mPullDatasThread.start();
        } catch (Exception e) {
            WriteLogUtil.writeBydate(e.getMessage(), this.getClass().getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pull thread is stopped both here and in onStop, so it does not keep running once the
        // activity is hidden or gone.
        if (mPullDatasThread != null)
            mPullDatasThread.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPullDatasThread != null)
            mPullDatasThread.stop();
    }

    @Override
    protected void nothing() {
    }

    @Override
    protected void setDataApater() {
        try {
            // Tab 0 is the to-do tab (type 1) and tab 3 the to-read tab (type 4); only
            // packageWaitingDocument and packageToBeReadDocument update these counts.
            aNavs[0].setText("待办(" + daibanNum + ")");
            aNavs[3].setText("待阅(" + daiyueNum + ")");
            switch (type) {
                case 1:// 待办公文
                    mAdapter = null;
                    // To-do rows show INSTANT_TIP in pre_flow_node and pass ASSINGMENT_ID through
                    // the hidden params view.
                    mAdapter = new ActionTankenAdapter(this, mDatasList,
                            ModuleConfig.isPadSystem() ? R.layout.list_item_doc_pad : R.layout.list_item_doc, new String[] {
                                    PROCESS_TYPE, INSTANT_TIP, SUBJECT, CREATE_TIME, ASSINGMENT_ID}, new int[] {R.id.process_name,R.id.pre_flow_node, R.id.doc_subject,
                                    R.id.create_time, R.id.params});
                    mListView.setAdapter(mAdapter);
                    break;
                case 2:// 已办公文
                case 3:// 办结公文
                    mAdapter = null;
                    // Handled and finished rows use the same fields as to-do, only listed in a
                    // different order; each pair still maps INSTANT_TIP to pre_flow_node.
                    mAdapter = new ActionTankenAdapter(this, mDatasList,
                           ModuleConfig.isPadSystem() ? R.layout.list_item_doc_pad : R.layout.list_item_doc, new String[] {
                                    PROCESS_TYPE, SUBJECT, CREATE_TIME, INSTANT_TIP, ASSINGMENT_ID}, new int[] {
                                    R.id.process_name, R.id.doc_subject, R.id.create_time, R.id.pre_flow_node, R.id.params});
                    mListView.setAdapter(mAdapter);
                    break;
                case 4:// 待阅公文
                case 5:// 已阅公文
                    mAdapter = null;
                    // Read rows show the sharing user in pre_man_name and put the four-part
                    // parameter string in params, which showOfficialDetails later splits.
                    mAdapter = new ActionTankenAdapter(this, mDatasList,
                            ModuleConfig.isPadSystem() ? R.layout.list_item_doc_pad : R.layout.list_item_doc, new String[] {
                                    PROCESS_TYPE, SUBJECT, CREATE_TIME, "SHAREREAD_USER_NAME", PROCESS_ID}, new int[] {
                                    R.id.process_name, R.id.doc_subject, R.id.create_time, R.id.pre_man_name, R.id.params});
                    mListView.setAdapter(mAdapter);
                    break;
            }
            // Restores the first visible position recorded in onScroll, so setting a fresh adapter
            // after paging does not jump back to the top.
            mListView.setSelection(first);
            moreView.setVisibility(View.GONE);

            // 显示加载完毕
            if (mDatasList.size() > 0 && mDatasList.size() <= mRowNum - 10 && isshowend == false) {
                isshowend = true;
                Toast.makeText(this, "数据加载完毕", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            WriteLogUtil.writeBydate(e.getMessage(), "ActionTankenActivity");
        }
    }

    @Override
    protected void pageration() {
        try {
            mCurrentPosition = mRowNum;
            mRowNum += 10;
            mListDefaultProgress.show();
            if (mPullDatasThread != null)
                mPullDatasThread.start();
        } catch (Exception e) {
            WriteLogUtil.writeBydate(e.getMessage(), "ActionTankenActivity");
        }
    }

    @Override
    protected void getDatas() throws OAException {
        packageDatas();
    }

    /**
     * Synchronized, so two pull runs cannot interleave while rebuilding `mDatasList`. Every
     * exception, including the `OAException` thrown by the package methods, is caught and logged
     * here. An `OAException` is then passed on to callers of `getDatas`.
     */
    private synchronized void packageDatas() throws OAException {
        try {
            // A type outside 1 to 5 matches no case, so mDatasList is left as it was.
            switch (type) {
                case 1:
                    packageWaitingDocument();
                    break;
                case 2:
                    packageHandledDocument();
                    break;
                case 3:
                    packageFinishedDocument();
                    break;
                case 4:
                case 5:
                    packageToBeReadDocument();
                    break;
            }
        } catch (Exception e) {
            WriteLogUtil.writeBydate(e.getMessage(), "ActionTankenActivity");
            // Other exceptions are swallowed after logging, so a plain runtime failure reaches
            // callers as a normal return.
            if (e instanceof OAException)
                throw (OAException) e;
        }
    }

    /**
     * 信息专报 待办
     * @throws OAException
     */
    private void packageWaitingDocument() throws OAException {
        // getUserInfo runs outside the try below, so a runtime failure there skips this method's
        // wrapping and ends at packageDatas' logging.
        HttpClientService service = new HttpClientService(this.getApplicationContext(), getClass().getName());
        // The list is replaced before the request is made, so a failed request leaves an empty
        // list rather than the previous rows.
        mDatasList = new ArrayList<HashMap<String, Object>>();
        UserInfo userInfo = service.getUserInfo();
        try {
            // *查询单位
            JSONObject json = service.getWaitingDocument(
                    ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDaibanXinXinZhuanBaoList.jsp",
                    userInfo.getUserOrganId(), mStart, mRowNum, searchKey, "");
            // The counts are read only when the to-do count key is present; if it is there without
            // daiyueedoc_count, getInt throws and the load fails as a JSON error.
            if (json.has("daibanedoc_count")) {
                daibanNum = json.getInt("daibanedoc_count");
                daiyueNum = json.getInt("daiyueedoc_count");
            }
            HashMap<String, Object> item;
            LogUtil.d("ActionTankenActivity", "json" + json);
            boolean status = json.getBoolean("status");
            // Unlike the other loaders, a false status here just leaves the list empty and throws
            // nothing.
            if (status) {
                JSONArray array = json.getJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        item = new HashMap<String, Object>();
                        JSONObject jsonObject = array.getJSONObject(i);
                        // A null entry in the result array is skipped, so the row count can be
                        // lower than the array length.
                        if (jsonObject != null) {
                            // 信息专报
                            item.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
                            item.put(SUBJECT, isNullInJsonObject(jsonObject, SUBJECT) ? "" : jsonObject.getString(SUBJECT));
                            item.put(INSTANT_TIP, isNullInJsonObject(jsonObject, INSTANT_TIP) ? "" : jsonObject
                                    .getString(INSTANT_TIP));
                            // The process type is wrapped in 【】 for display; a missing value shows
                            // as an empty string with no brackets.
                            item.put(PROCESS_TYPE, isNullInJsonObject(jsonObject, PROCESS_TYPE) ? "" : "【"
                                    + jsonObject.getString(PROCESS_TYPE) + "】");
                            // The raw server time is reformatted by Util.formatStrDate1 before
                            // display.
                            item.put(CREATE_TIME, isNullInJsonObject(jsonObject, CREATE_TIME) ? "" : Util
                                    .formatStrDate1(jsonObject.getString(CREATE_TIME)));
                            item.put(ASSINGMENT_ID, isNullInJsonObject(jsonObject, ASSINGMENT_ID) ? "" : jsonObject
                                    .getString(ASSINGMENT_ID));
                            mDatasList.add(item);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // JSON errors and every other failure are wrapped into OAException with a two-part
            // title and message array, the title telling the two apart.
            throw new OAException(new String[] {"json异常", e.getMessage()});
        } catch (Exception e) {
            e.printStackTrace();
            throw new OAException(new String[] {"连接服务器异常", e.getMessage()});
        }
    }
    /**
     *信息专报 待阅
     * @throws OAException
     */
    private void packageToBeReadDocument() throws OAException {
        JSONObject json = null;
        mDatasList = new ArrayList<HashMap<String, Object>>();
        HttpClientService service = new HttpClientService(this.getApplicationContext(), getClass().getName());
        try {
            // Types 4 and 5 share this loader and differ only in the JSP queried; packageDatas
            // calls it only with those types.
            switch (type) {
                // 待阅公文
                case 4:
                    json = service.getToBeReadDocument(
                            ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueList.jsp", mStart,
                            mRowNum, searchKey);
                    break;
                // 已阅公文
                case 5:
                    json = service.getToBeReadDocument(
                            ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocYiyueList.jsp", mStart,
                            mRowNum, searchKey);
                    break;
            }
            // The read lists also report the tab counts, with the same dependency between the two
            // count keys as in the to-do loader.
            if (json.has("daibanedoc_count")) {
                daibanNum = json.getInt("daibanedoc_count");
                daiyueNum = json.getInt("daiyueedoc_count");
            }
            boolean status = json.getBoolean("status");
            if (status) {
                JSONArray array = json.getJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        JSONObject jsonObject = array.getJSONObject(i);

                        item.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
                        // These read-list fields are looked up under uppercase JSON names
                        // (SUBJECT, SHAREREAD_USER_NAME, PROCESS_ID) but stored under this class's
                        // map keys so the adapter mapping finds them.
                        item.put(SUBJECT, isNullInJsonObject(jsonObject, "SUBJECT") ? "" : jsonObject
                                .getString("SUBJECT"));
                        item.put("SHAREREAD_USER_NAME", isNullInJsonObject(jsonObject, "SHAREREAD_USER_NAME") ? ""
                                : jsonObject.getString("SHAREREAD_USER_NAME"));
                        item.put(PROCESS_TYPE, isNullInJsonObject(jsonObject, PROCESS_TYPE) ? "" : "【"
                                + jsonObject.getString(PROCESS_TYPE) + "】");

                        // The time shown in the create_time column for read lists is the sharing
                        // time, stored under CREATE_TIME.
                        item.put(CREATE_TIME, isNullInJsonObject(jsonObject, "SHAREREAD_TIME") ? "" : Util
                                .formatStrDate1(jsonObject.getString("SHAREREAD_TIME")));
                        // Builds "PROCESS_ID,ID,FORM_DEF_ID,FORM_DATA_ID" with empty segments for
                        // missing fields. Example: P1, missing ID, F2, D3 gives "P1,,F2,D3", which
                        // showOfficialDetails splits into P1, "", F2, D3.
                        String mParams = (isNullInJsonObject(jsonObject, "PROCESS_ID") ? "" : jsonObject
                                .getString("PROCESS_ID")) + ",";
                        mParams += (isNullInJsonObject(jsonObject, "ID") ? "" : jsonObject.getString("ID")) + ",";
                        mParams += (isNullInJsonObject(jsonObject, "FORM_DEF_ID") ? ""
                                : jsonObject.getString("FORM_DEF_ID"))
                                + ",";
                        mParams += (isNullInJsonObject(jsonObject, "FORM_DATA_ID") ? "" : jsonObject
                                .getString("FORM_DATA_ID"));
                        // The same string is stored under both keys; the adapter for types 4 and 5
                        // reads it through PROCESS_ID into the params view.
                        item.put(ASSINGMENT_ID, mParams);
                        item.put(PROCESS_ID, mParams);

                        mDatasList.add(item);
                    }
                }
            } else {
                throw new OAException(new String[] {"操作失败", "操作失败"});
            }
        } catch (JSONException e) {
            WriteLogUtil.writeBydate("json异常:" + e.getMessage(), this.getClass().getName());
            throw new OAException(new String[] {"json异常", e.getMessage()});
        } catch (Exception e) {
            WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), this.getClass().getName());
            throw new OAException(new String[] {"连接服务器异常", e.getMessage()});
        }
    }

    /**
     * 信息专报 已办
     * @throws OAException
     */
    private void packageHandledDocument() throws OAException {
        // The handled list reads no tab counts, so the tab labels keep their last values after
        // this load.
        mDatasList = new ArrayList<HashMap<String, Object>>();
        HttpClientService service = new HttpClientService(this.getApplicationContext(), getClass().getName());
        try {
            // The handled query passes offset, row count, search key and an empty fifth argument.
            JSONObject json = service.getHandledDocument(ServerIConst.getConnectUrl()
                    + "/jsp/dcwork/mobile/yiBan/queryYIBanXinXinZhuanBaoList.jsp", mStart, mRowNum, searchKey, "");
            boolean status = json.getBoolean("status");
            if (status) {
                JSONArray array = json.getJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        JSONObject jsonObject = array.getJSONObject(i);
                        item.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
                        item.put(SUBJECT, isNullInJsonObject(jsonObject, SUBJECT) ? "" : jsonObject.getString(SUBJECT));
                        item.put(INSTANT_TIP, isNullInJsonObject(jsonObject, INSTANT_TIP) ? "" : jsonObject
                                .getString(INSTANT_TIP));
                        item.put(PROCESS_TYPE, isNullInJsonObject(jsonObject, PROCESS_TYPE) ? "" : "【"
                                + jsonObject.getString(PROCESS_TYPE) + "】");
                        item.put(CREATE_TIME, isNullInJsonObject(jsonObject, CREATE_TIME) ? "" : Util
                                .formatStrDate1(jsonObject.getString(CREATE_TIME)));
                        item.put(ASSINGMENT_ID, isNullInJsonObject(jsonObject, ASSINGMENT_ID) ? "" : jsonObject
                                .getString(ASSINGMENT_ID));
                        mDatasList.add(item);
                    }
                }
            } else {
                throw new OAException(new String[] {"操作失败", "操作失败"});
            }
        } catch (JSONException e) {
            WriteLogUtil.writeBydate("json异常:" + e.getMessage(), this.getClass().getName());
            throw new OAException(new String[] {"json异常", e.getMessage()});
        } catch (Exception e) {
            WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), this.getClass().getName());
            throw new OAException(new String[] {"连接服务器异常", e.getMessage()});
        }
    }

    /**
     * 信息专报 办结
     * @throws OAException
     */
    private void packageFinishedDocument() throws OAException {
        // The finished list follows the same steps and field mapping as the handled list, with a
        // different JSP.
        mDatasList = new ArrayList<HashMap<String, Object>>();
        HttpClientService service = new HttpClientService(this.getApplicationContext(), getClass().getName());
        try {
            JSONObject json = service.getFinishedDocument(ServerIConst.getConnectUrl()
                    + "/jsp/dcwork/mobile/endTask/queryEndTaskXinXinZhuanBaoList.jsp", mStart, mRowNum, searchKey, "");
            boolean status = json.getBoolean("status");
            if (status) {
                JSONArray array = json.getJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        JSONObject jsonObject = array.getJSONObject(i);
                        item.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
                        item.put(SUBJECT, isNullInJsonObject(jsonObject, SUBJECT) ? "" : jsonObject.getString(SUBJECT));
                        item.put(INSTANT_TIP, isNullInJsonObject(jsonObject, INSTANT_TIP) ? "" : jsonObject
                                .getString(INSTANT_TIP));
                        item.put(PROCESS_TYPE, isNullInJsonObject(jsonObject, PROCESS_TYPE) ? "" : "【"
                                + jsonObject.getString(PROCESS_TYPE) + "】");
                        item.put(CREATE_TIME, isNullInJsonObject(jsonObject, CREATE_TIME) ? "" : Util
                                .formatStrDate1(jsonObject.getString(CREATE_TIME)));
                        item.put(ASSINGMENT_ID, isNullInJsonObject(jsonObject, ASSINGMENT_ID) ? "" : jsonObject
                                .getString(ASSINGMENT_ID));
                        mDatasList.add(item);
                    }
                }
            } else {
                throw new OAException(new String[] {"操作失败", "操作失败"});
            }
        } catch (JSONException e) {
            WriteLogUtil.writeBydate("json异常:" + e.getMessage(), this.getClass().getName());
            throw new OAException(new String[] {"json异常", e.getMessage()});
        } catch (Exception e) {
            WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), this.getClass().getName());
            throw new OAException(new String[] {"连接服务器异常", e.getMessage()});
        }
    }

    /**
     * Builds the extras for DocumentProcessActivity from the split params and passes type as
     * DOCUMENT_TYPE so the detail screen knows which list the row came from.
     */
    private void showOfficialDetails(String[] mParams) {
        try {

            if (mParams == null || mParams.length <= 0) {
                Toast.makeText(this, "当前公文无正文数据.", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The first segment is sent under both the assignmentId key and PROCESS_ID, since for
            // types 1 to 3 it is the assignment id and for types 4 and 5 the process id.
            bundle.putString(ASSINGMENT_ID, mParams[0].trim());
            bundle.putString("PROCESS_ID", mParams[0].trim());
            // Missing trailing segments become empty strings. Example: "P1,,," splits to just
            // ["P1"] because String.split drops trailing empty strings, so ID, FORM_DEF_ID and
            // FORM_DATA_ID are all "".
            bundle.putString("ID", mParams != null && mParams.length >= 2 ? mParams[1].trim() : "");
            bundle.putString("FORM_DEF_ID", mParams != null && mParams.length >= 3 ? mParams[2].trim() : "");
            bundle.putString("FORM_DATA_ID", mParams != null && mParams.length >= 4 ? mParams[3].trim() : "");
            bundle.putInt("DOCUMENT_TYPE", type);
            intent.putExtras(bundle);
            intent.setClass(this, DocumentProcessActivity.class);
            // 启动浏览单据的Activity
            startActivity(intent);
        } catch (Exception e) {
            WriteLogUtil.writeBydate(e.getMessage(), "ActionTankenActivity");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            // Pages only when the scroll stops at the end of the list, the custom list view
            // reports an upward swipe, and "all loaded" has not yet been shown.
            if (last == mAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && ((MyListview) view).isup() && isshowend == false) {
                moreView.setVisibility(View.VISIBLE);
                pageration();
            }
        } catch (Exception e) {
            WriteLogUtil.writeBydate(e.getMessage(), "ListActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible item 5 with 7 items visible gives last = 10, which matches an
        // adapter count of 10 in onScrollStateChanged and triggers the next page.
        last = firstVisibleItem + visibleItemCount - 2;
        first = firstVisibleItem;
    }

}
