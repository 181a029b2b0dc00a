/*
 * Lists documents the user follows, one of four process types at a time chosen by the bottom tabs,
 * with a keyword search header and paging. Tab taps, searches, resumes and page requests each show
 * the progress dialog and start mPullDatasThread. The getDatas override runs packageDatas, which
 * clears mDatasList and refills it from the server for the current type. setDataApater then binds
 * those rows to the list and restores the scroll position. Tapping a row splits its hidden ids and
 * opens DocumentProcessActivity for that document.
 */
package com.sysafen.anywher.offcial.entity;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.Activity;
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
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.DocumentProcessActivity;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.ModuleConfig;
import com.rennonix.common.IConst;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentAttentionActivity extends ListActivity {
    /**
     * Every request starts at row 0; paging raises the row count instead of moving the start.
     */
    private static final int mStart = 0;
    /**
     * Row count sent with each request. It is static, so it outlives a single instance, and only
     * pageration changes it in this class.
     */
    private static int mRowNum = 10;
    /**
     * List position restored after the adapter is rebuilt; static like mRowNum, set by pageration
     * and reset to 0 in onResume.
     */
    private static int mCurrentPosition = 0;
    private static final String tag = "DocumentAttentionActivity";
    /*发文*/
    private static final String DCWORK_EDOC_SEND = "DCWORK_EDOC_SEND";
    /*收文*/
    private static final String DCWORK_EDOC_ACCEPT = "DCWORK_EDOC_ACCEPT";
    /**
     * Process-type codes sent to the server for tabs 3 and 4; tabs 1 and 2 use the two constants
     * above.
     */
    private static final String DCWORK_EDOC_DUBAN = "DCWORK_DUBAN";
    private static final String DCWORK_EDOC_TRANS = "DCWORK_TRANS";

    /**
     * These names are both the JSON fields read from each result row and the map keys the adapter
     * binds; the PROCESS_ID entry holds the combined process and form ids.
     */
    private static final String PROCESS_ID = "process_id";
    private static final String FORM_DATA_ID = "FORM_DATA_ID";
    private static final String SUBJECT = "SUBJECT";
    private static final String PROC_CREATE_TIME = "PROC_CREATE_TIME";
    private static final String PROCESS_TYPE = "processType";

    private RelativeLayout mHeader;
    private Button mSearchBtn;
    private EditText mSearchKeyEt;
    /**
     * URL-encoded search text sent with each request; it stays empty until the search button is
     * pressed and is cleared on every tab change.
     */
    private String searchKey = "";
    //默认显示发文列表：发文为 1
    private int type = 1;

    /**
     * Starts this screen for a result, so the caller's onActivityResult gets requestCode when it
     * finishes.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DocumentAttentionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the base layout's center content with the list alone and hides moreView.
        aCenterContainer.removeAllViews();
        aCenterContainer.addView(mListView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moreView.setVisibility(View.GONE);
        aBottomNav = IConst.NavigetText.DOCUMENTATTENTION;
        mListDefaultProgress = new DefaultProgress(this, "努力加载关注列表...");
        RelativeLayout mHeaderBox = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.list_doc_header, null);
        mSearchBtn = (Button) mHeaderBox.findViewById(R.id.search_btn);
        mSearchKeyEt = (EditText) mHeaderBox.findViewById(R.id.search_key_et);
        // The key is encoded here, once, so every later request carries it already encoded; if
        // UTF-8 encoding fails the search runs with an empty key.
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    searchKey = URLEncoder.encode(mSearchKeyEt.getText().toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    searchKey = "";
                    e.printStackTrace();
                }
                if (mListDefaultProgress != null) {
                    mListDefaultProgress.show();
                }
                // Reloads the current type with the new key.
                if (mPullDatasThread != null) {
                    mPullDatasThread.start();
                }
            }
        });
        if (mHeaderBox != null) {
            // Removing before adding keeps this header from being attached to the list more than
            // once.
            mListView.removeHeaderView(mHeaderBox);
            mListView.addHeaderView(mHeaderBox);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // The hidden params view holds "processId,formDataId". Example: "P1,F9" splits to
                // [P1, F9]; "P1," splits to [P1] because split drops trailing empty strings, so
                // showOfficialDetails shows its toast instead of opening anything.
                TextView keyParams = (TextView) view.findViewById(R.id.params);
                // A row without a params view is ignored.
                if (keyParams == null) {
                    return;
                }
                String params = keyParams.getText().toString();
                String[] p = params.split(",");
                showOfficialDetails(p);
            }
        });
        // Tab handler: remembers and disables the tapped view, clears the search key so the new
        // tab loads without the previous one, maps the tab id to type 1 to 4, then reloads.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurClickView = view;
                mListDefaultProgress.show();
                view.setEnabled(false);
                // 设置搜索关键字为""
                mSearchKeyEt.setText("");
                searchKey = "";

                switch (view.getId()) {
                    case R.id.bottom_naviget_1:
                        // 发文
                        setSelectNav(0, false);
                        type = 1;
                        break;
                    case R.id.bottom_naviget_2:
                        // 收文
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
                    // Any other id leaves type unchanged, so the reload repeats the current tab.
                    default:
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
        // Tab index 0 is the tab that the default type 1 stands for, so the first load and the
        // highlighted tab agree.
        setSelectNav(0, true);
        aWellcome.setText("公文关注");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the current tab; the position to restore is then reset
        // to the top.
        if (mListDefaultProgress != null) {
            mListDefaultProgress.show();
        }
        if (mPullDatasThread != null) {
            mPullDatasThread.start();
        }
        mCurrentPosition = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loader thread is stopped whenever the screen leaves view; onResume starts it again.
        if (mPullDatasThread != null) {
            mPullDatasThread.stop();
        }
    }

    @Override
    protected void setDataApater() {
        // Builds a fresh adapter over mDatasList on each load, picking the pad or phone row
        // layout, then scrolls to mCurrentPosition so paging keeps the reader's place.
        mListView.setSelection(0);
        if (mAdapter != null) {
            mAdapter = null;
        }
        // The four keys bind in order to process_name, doc_subject, create_time and params; the
        // params view is what the item click handler reads back.
        mAdapter = new SimpleAdapter(this, mDatasList,
                ModuleConfig.isPadSystem() ? R.layout.list_item_doc_pad : R.layout.list_item_doc,
                new String[]{PROCESS_TYPE, SUBJECT, PROC_CREATE_TIME, PROCESS_ID},
                new int[]{R.id.process_name, R.id.doc_subject,
                        R.id.create_time, R.id.params});
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mCurrentPosition);
    }

    @Override
    protected void pageration() {
        // Each page re-requests all rows from 0 with 10 more. Example: after the first load
        // mRowNum is 10; here mCurrentPosition becomes 10 and mRowNum 20, so the next request asks
        // for 20 rows from 0 and the list reopens at row 10.
        mCurrentPosition = mRowNum;
        mRowNum += 10;
        mListDefaultProgress.show();
        if (mPullDatasThread != null) {
            mPullDatasThread.start();
        }
    }

    @Override
    protected void getDatas() throws OAException {
        packageDatas();
    }

    /**
     * Synchronized on the activity, so two loads cannot interleave their clearing and filling of
     * mDatasList; clearing first makes each load replace the rows rather than append to them.
     */
    private synchronized void packageDatas()
            throws OAException {
        mDatasList.clear();
        switch (type) {
            // 发文
            case 1:
                packageColletionDocument(DCWORK_EDOC_SEND);
                break;
            // 收文
            case 2:
                packageColletionDocument(DCWORK_EDOC_ACCEPT);
                break;
            case 3:
                packageColletionDocument(DCWORK_EDOC_DUBAN);
                break;
            case 4:
                packageColletionDocument(DCWORK_EDOC_TRANS);
                break;

            default:
                break;
        }
    }

    @Override
    protected void nothing() {
        // Shows an empty list by clearing the rows and rebuilding the adapter.
        mDatasList.clear();
        setDataApater();
    }

    private JSONObject packageColletionDocument(
            String processType) throws OAException {
        HttpClientService ahttpClientService = new HttpClientService(
                getApplicationContext(), this.getClass().getName());
        JSONObject resultObject;
        try {
            String url = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edocQuery/queryLeaderList.jsp";
            // Passes mStart, mRowNum, searchKey and processType to the server query.
            resultObject = ahttpClientService.getAttentionDocument(url, mStart,
                    mRowNum, searchKey, processType);
            if (resultObject.getBoolean("status")) {
                JSONArray array = resultObject.getJSONArray("result");
                // An empty result leaves mDatasList empty, since packageDatas cleared it before
                // this call.
                if (array == null || array.length() == 0) {
                    return resultObject;
                }
                JSONObject tempObj;
                HashMap map;
                for (int i = 0; i < array.length(); i++) {
                    map = new HashMap<String, String>();
                    tempObj = array.getJSONObject(i);
                    String form_data_id = "";
                    // Missing or null fields become empty strings, so every row map carries all
                    // four keys the adapter binds.
                    if (!isNullInJsonObject(tempObj, FORM_DATA_ID)) {
                        form_data_id = tempObj.getString(FORM_DATA_ID);
                    }
                    String processId = "";
                    if (!isNullInJsonObject(tempObj, PROCESS_ID)) {
                        processId = tempObj.getString(PROCESS_ID);
                    }
                    // Joined with a comma for the item click handler to split. Example: process P1
                    // and form F9 give "P1,F9".
                    map.put(PROCESS_ID, processId + "," + form_data_id);
                    String subject = "";
                    if (!isNullInJsonObject(tempObj, SUBJECT)) {
                        subject = tempObj.getString(SUBJECT);
                    }
                    map.put(SUBJECT, subject);

                    String create_time = "";
                    if (!isNullInJsonObject(tempObj, PROC_CREATE_TIME)) {
                        create_time = tempObj.getString(PROC_CREATE_TIME);
                    }
                    map.put(PROC_CREATE_TIME, create_time);

                    String processType_1 = "";
                    if (!isNullInJsonObject(tempObj, PROCESS_TYPE)) {
                        processType_1 = tempObj.getString(PROCESS_TYPE);
                    }
                    // A non-blank type is shown in brackets, so 发文 becomes 【发文】; a blank or
                    // spaces-only type shows nothing.
                    if (processType_1.trim().length() > 0) {
                        map.put(PROCESS_TYPE, "【" + processType_1 + "】");
                    } else {
                        map.put(PROCESS_TYPE, "");
                    }
                    mDatasList.add(map);
                }
            } else {
                // A false status is reported as a failed operation rather than as an empty list.
                throw new OAException(new String[]{"操作失败", "操作失败"});
            }
            return resultObject;
        } catch (JSONException e) {
            WriteLogUtil.writeBydate("json异常:" + e.getMessage(),
                    this.getClass().getName());
            throw new OAException(new String[]{"json异常", e.getMessage()});
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogUtil.writeBydate("服务异常:" + e.getMessage(),
                    this.getClass().getName());
            throw new OAException(new String[]{"连接服务器异常", e.getMessage()});
        }
    }

    /**
     * 显示公文详情
     *
     * @param params 流程id与表单数据id
     */
    private void showOfficialDetails(String[] params) {
        // Both the process id and the form data id are needed; fewer parts only show a toast.
        if (null == params || params.length < 2) {
            Toast.makeText(this, "当前公文无正文数据.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both ids are trimmed, so " P1" and "P1" open the same document.
        bundle.putString("PROCESS_ID", params[0].trim());
        bundle.putString("ID", params[1].trim());
        bundle.putInt("DOCUMENT_TYPE", 8);// 表示具体类型(公文分类)
        intent.putExtras(bundle);
        intent.setClass(this, DocumentProcessActivity.class);
        startActivity(intent);
    }
}
