/*
 * Shows a three-column grid of government procurement stages, each with a project count, and opens
 * that stage's project list when a cell is tapped. initData sets a test-mode preference and runs a
 * background login, and the counts are requested only after that task finishes; a refresh repeats
 * only the count request. The count response is filtered by the role found in the comma-separated
 * session string HttpClientUtil.mSessionId. Each remaining ProjectCount becomes a map of text,
 * count, type and icon id, which the inner adapter binds. recyclerView is filled by
 * NewGovernmentProcurementActivity_ViewBinding.
 */
package com.sysafen.anywher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysafen.anywher.base.activity.BaseSwipeRefreshActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.ProjectCount;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.Constants;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.SharedPreferencesUtils;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 政府采购界面
 */
public class NewGovernmentProcurementActivity extends BaseSwipeRefreshActivity {
    /**
     * Holds one map per grid cell, keyed by FLOW, TEXT, KEY_TYPE and IMAGE. Every value is a
     * string, and the adapter parses the count, type and icon back to int.
     */
    private List<Map<String, String>> mData;
    private GovernmentProcurementAdapter mAdapter;

    /** 流程数量 */
    public static final String FLOW = "flow";
    /** 内容文字 */
    public static final String TEXT = "text";
    /** 图像*/
    public static final String IMAGE = "image";
    /**
     * Holds the server's type code, which is later parsed to int and passed to
     * GovernmentProcurementListActivity.getIntent.
     */
    public static final String KEY_TYPE = "key_type";

    /** 预审获取标书文件1  */
    public final static int PREQUALIFICATION_DOCUMENT = 1;
    /** 发布预审公告2  */
    public final static int PREQUALIFICATION_ANNOUNCEMENT = 2;
    /** 领取预审结果公告文件3  */
    public final static int PREQUALIFICATION_RESULT_ANNOUNCEMENT = 3;
    /** 获取预审招标标书文件4  */
    public final static int PRETRIAL_BIDDING_DOCUMENT = 4;
    /** 发布预审招标公告5 */
    public final static int PRETRIAL_BIDDING_ANNOUNCEMENT = 5;
    /** 获取招标文件初稿6 */
    public final static int BIDDING_DOCUMENT_FIRST = 6;
    /** 获取正式招投标文件7  */
    public final static int OFFICAL_BIDDING_DOCUMENT = 7;
    /** 发布正式招标公告8  */
    public final static int OFFICAL_BIDDING_ANNOUCEMENT = 8;
    /** 抽取专家9  */
    public final static int EXPERT_EXTRACT_APPLICATION = 9;
    /** 发布变更公告10  */
    public final static int CHANGING_ANNOUCEMENT = 10;
    public final static int SUCCESS_ANOUNCEMENT = 11;
    /** 发布公告12  */
    public final static int FAILURE_ANOUNCEMENT = 12;

    public final static String ACTIVITY_YYPE_KEY = "activity_type";

    /**
     * Returns a plain intent with no extras; the caller is responsible for starting it.
     */
    public static android.content.Intent getIntent(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(context, NewGovernmentProcurementActivity.class);
        return intent;
    }


    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_government_procurement;
    }

    /**
     * The view binding attaches this to the log_image click. It only closes this screen and does
     * not touch the session.
     */
    public void logOut() {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.welcome_text)).setText("新政府采购");
    }

    @Override
    protected void initData() {
        // The pull gesture is turned off, but code still shows and hides the refresh spinner while
        // requests run.
        setSwipeRefreshEnabled(false);
        mData = new ArrayList<>();
        // Written before synLogin starts, so the preference is already set when the login and
        // count requests run.
        SharedPreferencesUtils.setParam(Constants.KEY_USE_TEST, Constants.TYPE_NEW_CESHI);

        synLogin();
    }

    /** 同步登录 */
    private void synLogin() {
        // The spinner starts here and stops only in getProjectCount's callback, so it stays
        // visible across both requests.
        setSwipeRefreshLayoutRefresh(true);
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... voids) {
                // The login result is discarded and doInBackground always yields null, so the
                // count request follows whether or not login succeeded.
                HttpClientUtil.getInstance(NewGovernmentProcurementActivity.this,
                        "GovernmentProcurementActivity").synLogin("gr");
                return null;
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> responseBase) {
                getProjectCount();
            }
        }.execute();

    }
    private void getProjectCount(){
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<ProjectCount>>>(this) {
            @Override
            protected ApiResponseBase<List<ProjectCount>> doInBackground(Void... voids) {
                return  new HttpClientService(NewGovernmentProcurementActivity.this,
                        getClass().getName()).getGPProjectCount();

            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<ProjectCount>> responseBase) {
                {
                    LogUtil.d("GovernmentProcurementActivity","responseBase "+responseBase);
                    // The spinner stops here, whatever the response or role turns out to be.
                    setSwipeRefreshLayoutRefresh(false);
                    // The session string is split on commas, and the last piece containing
                    // "roleId" wins; for example, "sid=1,roleId=abc" gives "roleId=abc". If no
                    // piece matches, a load-failure toast is shown and the grid is not built.
                    String roleId = "";
                    if (ValidateUtil.isNotEmpty(HttpClientUtil.mSessionId)) {
                        for (String session : HttpClientUtil.mSessionId.split(",")) {
                            if (session.contains("roleId")) {
                                roleId = session;
                            }
                        }
                    }
                    LogUtil.d("GovernmentProcurementActivity","roleId  "+roleId);
                    if (ValidateUtil.isNotEmpty(roleId)){
                        // A role piece containing this fixed identifier selects the director view;
                        // any other role gets the general view.
                        if (roleId.contains("9af0493fa41d86013fa8de5d170025")){
                            initItemData(responseBase,true);
                        }else {
                            initItemData(responseBase,false);
                        }
                    }else {
                        ToastUt.showShort("加载失败");
                    }
                }
            }
        }.execute();
    }

    /**
     * Filters responseBase.data in place and then builds the grid from what remains. A null
     * response or an empty list leaves the grid untouched.
     */
    private void initItemData(ApiResponseBase<List<ProjectCount>> responseBase,boolean isDirector){

        if (ValidateUtil.isNotEmpty(responseBase)&&ValidateUtil.isNotEmpty(responseBase.data)){
            //主任
            if (isDirector){
                // Directors keep only the five stages named below, and every other entry is
                // dropped.
                for (int i = 0;i<responseBase.data.size();i++){
                    ProjectCount count = responseBase.data.get(i);
                    if (!"资格预审文件".equals(count.name) &&
                            !"预备招标文件".equals(count.name)&&
                            !"正式招标公告".equals(count.name)&&
                            !"招标文件初稿".equals(count.name)&&
                            !"正式招标文件".equals(count.name)){
                        responseBase.data.remove(count);
                        // Removing an entry shifts the later entries down one index, so i-- makes
                        // the next pass recheck the same index. For [A,B,C] with B removed at i=1,
                        // C moves to index 1 and is checked next instead of skipped.
                        i--;
                    }
                }
                initMenuData(responseBase.data);
            }else {
                // Non-directors see every stage except the expert extraction application form.
                for (int i = 0;i<responseBase.data.size();i++){
                    ProjectCount count = responseBase.data.get(i);
                    if ("专家抽取申请表".equals(count.name)){
                        responseBase.data.remove(count);
                        i--;
                    }
                }
                initMenuData(responseBase.data);
            }
        }
    }
    /**
     * Appends one map per ProjectCount to mData, then creates a new adapter and a three-column
     * layout manager on every call. Types "1" to "12" each pick an icon, and any other type leaves
     * IMAGE unset. convert needs IMAGE, FLOW and KEY_TYPE to be integer strings.
     */
    public void initMenuData(List<ProjectCount> list) {
        for(ProjectCount bean:list){
            Map<String, String> item = new HashMap<>();
            item.put(FLOW, String.valueOf(bean.count));
            item.put(TEXT, bean.name);
            item.put(KEY_TYPE, bean.type);
            if ("1".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.central_review));
            } else if ("2".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.answer));
            } else if ("3".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.central_notice));
            } else if ("4".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.bid_winning_notice));
            } else if ("5".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.process_bulletin));
            } else if ("6".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.dudaozhuanlan));
            } else if ("7".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.first_draft));
            } else if ("8".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.bin_file));
            } else if ("9".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.central_review));
            } else if ("10".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.gongwenchuli));
            } else if ("11".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.gongzuobeiwanglu));
            } else if ("12".equals(bean.type)) {
                item.put(IMAGE, Integer.toString(R.drawable.houqinzhuanlan));
            }
            mData.add(item);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this , 3);
        mAdapter = new GovernmentProcurementAdapter(this );
        mAdapter.setData(mData);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Binds each cell map to grid_item_government_procurement and opens that stage's list on tap.
     * The context passed in must be an Activity, because it is cast and then used to start the
     * list screen.
     */
    public class GovernmentProcurementAdapter extends CommonBaseAdapter<Map<String, String>> {

        private Activity activity;

        public GovernmentProcurementAdapter(Context context) {
            super(context, false);
            activity = (Activity) context;
        }


        @Override
        protected int getItemLayoutId() {
            return R.layout.grid_item_government_procurement;
        }

        @Override
        protected void convert(ViewHolder holder, Map<String, String> bean) {
            String text = bean.get(TEXT);
            holder.setText(R.id.tv_government_procurement, text);
            // The icon id was stored as a decimal string in initMenuData and is parsed back to int
            // here.
            holder.getImageView(R.id.iv_government_procurement).setImageResource(Integer.parseInt(bean.get(IMAGE)));
            int flow = Integer.parseInt(bean.get(FLOW));
            int type = Integer.parseInt(bean.get(KEY_TYPE));
            holder.getTextView(R.id.tv_flow_government_procurement).setText(flow + "");
            LogUtil.d(getClass().getSimpleName(),"data"+bean);
            // The intent is built at bind time with the cell's type, so each tap opens the list
            // for the stage shown in that cell.
            final android.content.Intent intent = GovernmentProcurementListActivity.getIntent(activity, type);

            holder.getView(R.id.rl_government_procurement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(intent);
                }
            });


        }
    }



    @Override
    public void onRefresh() {
        // A refresh reruns only the count request and does not repeat the earlier login.
        getProjectCount();
    }
}
