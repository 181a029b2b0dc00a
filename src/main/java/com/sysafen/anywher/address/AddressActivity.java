/*
 * Shows a phone directory in three categories, which the user picks with a radio group in the list
 * header; the choice is stored as type 0, 1 or 2. getDatas fetches the rows for the current type
 * from the server and maps each JSON row into a HashMap whose keys depend on the type. It then
 * filters them by searchKey through AddressUtil, and setDataApater binds the result to a
 * DialAdapter. Loads start through mPullDatasThread on resume, search, category change and paging,
 * and the thread is stopped in onStop. Tapping a row asks for phone permission and calls the
 * number shown in it.
 */
package com.sysafen.anywher.address;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysafen.anywher.ListActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.DialAdapter;
import com.sysafen.anywher.beans.UserInfo;
import com.sysafen.anywher.execeptions.OAException;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.poly.list.IDataReceiveForList;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.rennonix.common.ServerIConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 */
public class AddressActivity extends ListActivity {
    private final static String tag = "AddressActivity";

    private IDataReceiveForList mDataReceive;


    /**
     * Static, so this list and the paging, type and scroll fields below are shared by every
     * instance and outlive the activity; getDatas replaces the list on each load.
     */
    private static List<HashMap<String, Object>> mLocalDatasList = new ArrayList<HashMap<String, Object>>();
    /**
     * mStart stays 1 in the shown code while pageration grows mRowNum by 10, so each request after
     * paging carries a larger row count from the same start.
     */
    private static int mStart = 1;
    private static int mRowNum = 10;
    /**
     * Set from the radio ids office_address, personal_address and public_address as 0, 1 and 2; it
     * selects both the JSON field mapping in packageDatas and the adapter columns in
     * setDataApater.
     */
    private static int type = 0;
    /**
     * List position restored by setSelection after each bind; pageration sets it to the row count
     * before growing.
     */
    private static int mCurrentPosition = 0;

    private RelativeLayout mHeader;
    private Button mSearch;
    private EditText mSearchKeyEt;
    private ImageButton mMoreConditionBtn;
    private RelativeLayout mMoreConditionLayout;
    private RadioGroup mRadioGroup;

    /**
     * Null until the first search or category change; AddressUtil treats null or blank as no
     * filter.
     */
    private String searchKey;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddressActivity.class);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever the base layout put in the center container with the list view, full
        // width and content height.
        aCenterContainer.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        aCenterContainer.addView(mListView, layoutParams);

        mListDefaultProgress = new DefaultProgress(AddressActivity.this, "努力加载通讯录...");

        mHeader = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_address_header, null);
        // The header scrolls with the list and takes list position 0, so data rows start at
        // position 1.
        mListView.addHeaderView(mHeader);
        mSearch = (Button) mHeader.findViewById(R.id.search_btn);
        mSearchKeyEt = (EditText) mHeader.findViewById(R.id.search_key_et);

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed here, so a key made only of spaces becomes empty and the next load is
                // unfiltered.
                searchKey = mSearchKeyEt.getText().toString().trim();

                if (mListDefaultProgress != null) {
                    mListDefaultProgress.show();
                }
                if (mPullDatasThread != null) {
                    mPullDatasThread.start();
                }
            }
        });

        mMoreConditionBtn = (ImageButton) mHeader.findViewById(R.id.more_condition);
        mMoreConditionLayout = (RelativeLayout) mHeader.findViewById(R.id.more_condition_layout);
        // Extra conditions start hidden; the listener's show flag starts false to match, and each
        // click flips it and swaps the arrow icon.
        mMoreConditionLayout.setVisibility(View.GONE);
        mMoreConditionBtn.setOnClickListener(new View.OnClickListener() {
            private boolean show = false;
            @Override
            public void onClick(View v) {
                show =! show;
                if (show) {
                    mMoreConditionLayout.setVisibility(View.VISIBLE);
                    mMoreConditionBtn.setBackgroundResource(R.drawable.up_log);
                } else {
                    mMoreConditionLayout.setVisibility(View.GONE);
                    mMoreConditionBtn.setBackgroundResource(R.drawable.down_log);
                }
            }
        });

        mRadioGroup = (RadioGroup) mHeader.findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching category clears the key, so the new category loads unfiltered.
                mSearchKeyEt.setText("");
                searchKey = "";

                switch(group.getCheckedRadioButtonId()) {
                    case R.id.office_address:
                        type = 0;
                        break;
                    case R.id.personal_address:
                        type = 1;
                        break;
                    case R.id.public_address:
                        type = 2;
                        break;
                }

                mListDefaultProgress.show();
                if(mPullDatasThread != null){
                    mPullDatasThread.start();
                }

            }
        });

        mListDefaultProgress.show();

        aWellcome.setText("通讯录");
        // Resets the static type on each creation, because a previous instance may have left it at
        // 1 or 2; the radio group's checked button is not changed here.
        type = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a load every time the activity returns to the foreground, which also fills the
        // list on first display after onCreate has shown the progress dialog.
        if(mPullDatasThread != null){
            mPullDatasThread.start();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        if(mPullDatasThread != null){
            mPullDatasThread.stop();
        }
    }

    @Override
    protected synchronized void getDatas() throws OAException {
        // A fresh list per load means a failed fetch leaves the shared list empty instead of
        // holding the previous category's rows.
        mLocalDatasList = new ArrayList<HashMap<String, Object>>();
        packageDatas();
    }

    /**
     * 装配通讯录数据
     */
    @SuppressWarnings("unchecked")
    private void packageDatas() throws OAException{
        HttpClientService services = new HttpClientService(getApplicationContext(), tag);
        try {
            mDatasList = new ArrayList<HashMap<String, Object>>();

            UserInfo info = services.getUserInfo();

            // The request URL is the configured server base plus a fixed JSP path, and the user's
            // organ id, type, mStart and mRowNum are sent with it.
            JSONObject jsonObject = services.getAddressList(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/hr/queryAddress2.jsp", info.getUserOrganId(), type, mStart, mRowNum);
            if (jsonObject.getBoolean("status")) {
                JSONArray addrssList  = jsonObject.getJSONArray("result");

                HashMap<String, Object> map;
                for (int i = 0; i < addrssList.length(); i++) {
                    map = new HashMap<String, Object>();
                    JSONObject object = null;

                    try {
                        object = addrssList.getJSONObject(i);

                        if (object != null) {
                            // The keys written per type must match the columns in setDataApater
                            // and the field AddressUtil searches.
                            switch (type) {
                                case 1:
                                    map.put("subName", isNullInJsonObject(object, "subName")? "": object.getString("subName"));
                                    map.put("mobile", isNullInJsonObject(object, "mobile")? "": object.getString("mobile"));
                                    break;
                                case 0:
                                    // The display name joins organ name and office phone, e.g.
                                    // ORGAN_NAME "A" and TEL_OFFICE "100" give "A[100]", and two
                                    // missing fields give "[]". Search matches against this joined
                                    // text, so a key can also hit the phone in the brackets.
                                    map.put("ORGAN_NAME", (isNullInJsonObject(object, "ORGAN_NAME")? "": object.getString("ORGAN_NAME")) + "["+(isNullInJsonObject(object, "TEL_OFFICE")? "": object.getString("TEL_OFFICE"))+"]");
                                    map.put("MOBILE_OFFICE", isNullInJsonObject(object, "MOBILE_OFFICE")? "": object.getString("MOBILE_OFFICE"));
                                    map.put("TEL_OFFICE", isNullInJsonObject(object, "TEL_OFFICE")? "": object.getString("TEL_OFFICE"));
                                    break;
                                case 2:
                                    // Built the same way as in case 0: the contact person followed
                                    // by COP_NAME in brackets, and this joined text is what search
                                    // matches.
                                    map.put("CONTACT_PERSON", (isNullInJsonObject(object, "CONTACT_PERSON")? "": object.getString("CONTACT_PERSON")) + "["+(isNullInJsonObject(object, "COP_NAME")? "": object.getString("COP_NAME"))+"]");
                                    map.put("CONTACT_PHONE", isNullInJsonObject(object, "CONTACT_PHONE")? "": object.getString("CONTACT_PHONE"));
                                    map.put("COP_NAME", isNullInJsonObject(object, "COP_NAME")? "": object.getString("COP_NAME"));
                                    map.put("mobile", isNullInJsonObject(object, "mobile")? "": object.getString("mobile"));
                                    break;
                            }

                            mDatasList.add(map);
                        }
                    } catch (JSONException e) {
                        WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + e.getMessage());
                        throw new OAException(OAException.OA_EXECEPTION_DEF[2]);
                    }
                }
                mLocalDatasList.addAll(mDatasList);

                // The filtered copy replaces the shared list, so only rows matching searchKey are
                // bound.
                mLocalDatasList = AddressUtil.queryAddress(mDatasList, type, searchKey);
            } else {
                // A false status yields the generic failure message.
                throw new OAException(new String[]{"操作失败", "操作失败"});
            }
        } catch (Exception e) {
            WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "  " + e.getMessage());
            throw new OAException(new String[]{"连接服务器异常", e.getMessage()});
        }
    }

    @Override
    protected synchronized void setDataApater() {
        // A type outside 0 to 2 keeps the previous adapter.
        switch (type) {
            case 1:
                mAdapter = new DialAdapter(this,
                        mLocalDatasList,
                        R.layout.address_list_item,
                        new String[]{"subName", "mobile"},
                        new int[]{R.id.user_name, R.id.user_phone_txt});
                break;
            case 0:
                mAdapter = new DialAdapter(this,
                        mLocalDatasList,
                        R.layout.address_list_item,
                        new String[]{"ORGAN_NAME", "MOBILE_OFFICE"},
                        new int[]{R.id.user_name, R.id.user_phone_txt});
                break;
            case 2:
                mAdapter = new DialAdapter(this,
                        mLocalDatasList,
                        R.layout.address_list_item,
                        new String[]{"CONTACT_PERSON", "CONTACT_PHONE"},
                        new int[]{R.id.user_name, R.id.user_phone_txt});
                break;
        }
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                requestPhonePermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                    @Override
                    public void onGranted() {
                        LogUtil.d(tag, "in on granted");

                        // The number comes from the row's view rather than the data list, so it is
                        // whatever the adapter bound to user_phone_txt: MOBILE_OFFICE, mobile or
                        // CONTACT_PHONE by type. Reading the view also avoids correcting position
                        // for the header.
                        TextView mUserPhoneTxt = (TextView)view.findViewById(R.id.user_phone_txt);
                        // A clicked view without that TextView places no call.
                        if (mUserPhoneTxt == null) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + mUserPhoneTxt.getText().toString().trim()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {}
                });

            }
        });
        // Restores the scroll position after rebinding: 0 on the first load; after the first
        // pageration it is 10, which with the header at position 0 is the tenth data row.
        mListView.setSelection(mCurrentPosition);
    }

    /**
     * 设置加载更多数据
     */
    @Override
    protected void pageration() {
        // Worked example: with mRowNum 10, mCurrentPosition becomes 10 and mRowNum 20, so the
        // reload asks for 20 rows from mStart 1 and scrolls back to where the old list ended.
        mCurrentPosition = mRowNum;
        mRowNum += 10;
        mListDefaultProgress.show();

        if(mPullDatasThread != null){
            mPullDatasThread.start();
        }
    }

    @Override
    protected void nothing() {
        // Empties the shared list and rebinds, so the list shows only its header.
        mLocalDatasList.clear();
        setDataApater();
    }
}
