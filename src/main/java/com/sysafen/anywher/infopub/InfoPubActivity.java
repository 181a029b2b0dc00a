/*
 * Shows a searchable list of notices fetched from the server and opens a detail screen for a
 * tapped row. onCreate puts the list view in the inherited center container, adds a search header
 * and starts the inherited pull thread. getDatas fills mDatasList, setDataApater binds it to the
 * list, and nothing empties it. The notice type and title come from the launching intent and are
 * kept in static fields, so every instance shares them. A tap reads the row's hidden id text and
 * hands it to showNoticeDetail, which starts NoticeDetailsActivity.
 */
package com.sysafen.anywher.infopub;

import com.sysafen.anywher.utils.WriteLogUtil;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.Util;
import com.rennonix.common.ServerIConst;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 信息发布
 */
public class InfoPubActivity extends ListActivity {
    private static final String tag = "InfoPubActivity";
    public static final String ITEM_IMAGE = "ITEM_IMAGE";

    /**
     * True when the intent carries YJ_INFO equal to "1"; getDatas then queries the fixed type YJGL
     * instead of noticeType.
     */
    private boolean isYjInfo = false;
    /**
     * Static, so a value from an earlier launch stays when a new intent lacks the noticeType or
     * noticeName extra; onCreate assigns these only when the extra is present.
     */
    private static String noticeType;
    private static String noticeName;
    private RelativeLayout mHeader;
    private Button mSearchBtn;
    private EditText mSearchKeyEt;
    private Spinner noticeTypeSpinner;
    /**
     * Empty until the search button is pressed, and getDatas passes it with every query, so the
     * first load is unfiltered.
     */
    private String searchKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //添加head标签
        aCenterContainer.removeAllViews();
        android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        aCenterContainer.addView(mListView, layoutParams);

        RelativeLayout vHeader = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_doc_header, null);
        mSearchBtn = (Button) vHeader.findViewById(R.id.search_btn);
        mSearchKeyEt = (EditText) vHeader.findViewById(R.id.search_key_et);

        // The key is stored before the thread starts so getDatas sees the new search text; the
        // progress dialog is shown only when a thread exists.
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchKey = mSearchKeyEt.getText().toString();
                if (mPullDatasThread != null) {
                    mPullDatasThread.start();
                    mListDefaultProgress.show();
                }
            }
        });
        if (vHeader != null) {
            // Removing the header first keeps it from being added to the list view twice.
            mListView.removeHeaderView(vHeader);
            mListView.addHeaderView(vHeader);
        }


        Intent intent = this.getIntent();
        // The extra must exist and equal the string "1"; any other value, or no extras at all,
        // selects the normal notice list.
        if (intent.getExtras() != null && intent.getExtras().containsKey("YJ_INFO")
                && intent.getExtras().get("YJ_INFO").equals("1")) {
            isYjInfo = true;
        } else {
            isYjInfo = false;
        }

        if (intent.getExtras() != null && intent.getExtras().containsKey("noticeType")) {
            noticeType = intent.getExtras().getString("noticeType");
        }

        if (intent.getExtras() != null && intent.getExtras().containsKey("noticeName")) {
            noticeName = intent.getExtras().getString("noticeName");
        }
        LogUtil.e(tag, "noticeType " + noticeType);
        LogUtil.e(tag, "noticeName " + noticeName);

        mListDefaultProgress = new DefaultProgress(this, "数据加载中,请稍候...");

        // Each row's pub_info_params view holds the id bound in setDataApater. Its text is split
        // on commas and only the first piece is used, so an id "42" gives {"42"}. A clicked view
        // without that text view is ignored.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView mParamsE = ((TextView) view.findViewById(R.id.pub_info_params));
                if (mParamsE == null) {
                    return;
                }
                String record = mParamsE.getText().toString();
                String[] log = record.split(",");
                showNoticeDetail(log);
            }
        });

        // Uses the generic list title when no notice name has been stored.
        aWellcome.setText(noticeName == null ? "通知列表" : noticeName);


        // 获取表单表数据
        if (mPullDatasThread != null) {
            // Starts the first load straight away, with the empty search key.
            mPullDatasThread.start();
            mListDefaultProgress.show();
        }
    }


    @Override
    protected void pageration() {

    }

    @Override
    protected void nothing() {
        // Clears the rows and rebinds, so the list shows empty.
        mDatasList.clear();
        setDataApater();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the pull thread when the screen is no longer visible.
        if (null != mPullDatasThread) {
            mPullDatasThread.stop();
        }
    }

    @Override
    protected void setDataApater() {
        // Only callName, issueDate, issueName and id are bound to the pub_notice row views, so the
        // other keys getDatas stores are not displayed. Each call builds a new adapter and removes
        // the load-more footer.
        mAdapter = null;
        mAdapter = new SimpleAdapter(this, mDatasList, R.layout.pub_notice,
                new String[]{"callName", "issueDate", "issueName", "id"},
                new int[]{R.id.pub_notice_title, R.id.pub_notice_create_time, R.id.pub_notice_create_name, R.id.pub_info_params});
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(moreView);
    }

    @Override
    protected synchronized void getDatas() throws OAException {
        HttpClientService httpClientService = new HttpClientService(getApplicationContext(), getClass().getName());
        try {
            String queryNoticeType = null;
            if (!isYjInfo) {
                queryNoticeType = noticeType;
            } else {
                queryNoticeType = "YJGL";
            }

            JSONObject response = httpClientService.getNoticeList(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/commoncall/queryNoticeList2.jsp", queryNoticeType, searchKey);

            // A false status adds nothing and returns normally. A missing status makes getBoolean
            // throw JSONException, which is reported as a json error.
            if (response.getBoolean("status")) {

                JSONArray data = response.getJSONArray("result");
                // Rows are appended to mDatasList; this method does not clear it first.
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject message = data.getJSONObject(i);
                        if (message != null) {
                            //每个消息
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(ITEM_IMAGE, R.drawable.pub_info_list_log);
                            // Fields that isNullInJsonObject reports as null become empty strings,
                            // so the adapter never gets null. businessName is wrapped in brackets,
                            // so Sales becomes [Sales], and issueDate goes through
                            // Util.formatStrDate1.
                            map.put("callName", isNullInJsonObject(message, "callName") ? "" : message.getString("callName"));
                            map.put("businessName", isNullInJsonObject(message, "businessName") ? "" : "[" + message.getString("businessName") + "]");
                            map.put("commonCallTypeName", isNullInJsonObject(message, "commonCallTypeName") ? "" : message.getString("commonCallTypeName"));
                            map.put("issueDate", isNullInJsonObject(message, "issueDate") ? "" : Util.formatStrDate1(message.getString("issueDate")));
                            map.put("issueName", isNullInJsonObject(message, "issueName") ? "" : message.getString("issueName"));
                            map.put("id", isNullInJsonObject(message, "id") ? "" : message.getString("id"));
                            mDatasList.add(map);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // JSONException is caught before the general case, so parse failures are reported as
            // json errors and not as connection errors. Both kinds are logged by date and rethrown
            // as OAException with a title and the message.
            WriteLogUtil.writeBydate("json异常:" + e.getMessage(), getClass().getName());
            throw new OAException(new String[]{"json异常", e.getMessage()});
        } catch (Exception e) {
            WriteLogUtil.writeBydate("服务异常:" + e.getMessage(), getClass().getName());
            throw new OAException(new String[]{"连接服务器异常", e.getMessage()});
        }
    }


    /**
     * 消息详情
     */
    private void showNoticeDetail(String[] msg) {
        String noticeId;

        // A null or empty array shows a no-notice toast and opens nothing; otherwise the trimmed
        // first element is the notice id.
        if (msg != null && msg.length > 0) {
            noticeId = msg[0].trim();
        } else {
            Toast.makeText(this, "当前无通知", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent aIntent = new Intent();
        Bundle aBundle = new Bundle();
        // The id goes to NoticeDetailsActivity under the noticeId extra.
        aBundle.putString("noticeId", noticeId);
        aIntent.putExtras(aBundle);
        aIntent.setClass(this, NoticeDetailsActivity.class);
        this.startActivity(aIntent);
    }
}
