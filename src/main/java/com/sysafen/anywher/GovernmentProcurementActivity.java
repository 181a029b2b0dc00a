/*
 * Shows a 3-column grid of procurement process types with a count in each cell. initData starts a
 * chain: synLogin logs in on a background task, then getProjectCount fetches the counts. The
 * result is filtered by a role read from HttpClientUtil.mSessionId and turned into string maps for
 * the adapter. Tapping a cell opens GovernmentProcurementListActivity for that cell's numeric
 * type. onRefresh repeats only the count request.
 */
package com.sysafen.anywher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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

public class GovernmentProcurementActivity extends BaseSwipeRefreshActivity {
    /**
     * Numbered 1 to 12 in the same order as the non-build title list in
     * BuildingProjectCheckActivity.
     */
    public static final int PREQUALIFICATION_DOCUMENT = 1;
    public static final int PREQUALIFICATION_ANNOUNCEMENT = 2;
    public static final int PREQUALIFICATION_RESULT_ANNOUNCEMENT = 3;
    public static final int PRETRIAL_BIDDING_DOCUMENT = 4;
    public static final int PRETRIAL_BIDDING_ANNOUNCEMENT = 5;
    public static final int BIDDING_DOCUMENT_FIRST = 6;
    public static final int OFFICAL_BIDDING_DOCUMENT = 7;
    public static final int OFFICAL_BIDDING_ANNOUCEMENT = 8;
    public static final int EXPERT_EXTRACT_APPLICATION = 9;
    public static final int CHANGING_ANNOUCEMENT = 10;
    public static final int SUCCESS_ANOUNCEMENT = 11;
    public static final int FAILURE_ANOUNCEMENT = 12;
    /**
     * Map keys for one grid cell. All values are strings, and the adapter parses FLOW, KEY_TYPE
     * and IMAGE back to int.
     */
    public static final String FLOW = "flow";
    public static final String KEY_TYPE = "key_type";
    public static final String IMAGE = "image";
    public static final String TEXT = "text";
    public static final String ACTIVITY_YYPE_KEY = "activity_type";

    RecyclerView recyclerView;

    private GovernmentProcurementAdapter mAdapter;
    /**
     * Created once in initData. initMenuData appends to it without clearing it first.
     */
    private List<Map<String,String>> mData;

    public void logOut() {
        finish();
    }

    public static Intent getIntent(Context context){
        return new Intent(context,GovernmentProcurementActivity.class);
    }

    @Override
    protected void initViews(Bundle savedInstanceState){
        super.initViews(savedInstanceState);
        TextView view = (TextView) findViewById(R.id.welcome_text);
        recyclerView = (RecyclerView) findViewById(R.id.rv_government_procurement);
        view.setText("政府采购");
    }

    @Override
    protected void initData(){
        setSwipeRefreshEnabled(false);
        mData = new ArrayList<>();
        SharedPreferencesUtils.setParam(Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);

        synLogin();

    }
    // 同步登录
    private void synLogin(){
        // The spinner turned on here is turned off only in getProjectCount's post-execute step, so
        // it covers both requests.
        setSwipeRefreshLayoutRefresh(true);
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... voids) {
                // The login result is discarded and null is returned. The post-execute step
                // ignores its argument, so the count request follows whatever the login outcome
                // was.
                HttpClientUtil.getInstance(GovernmentProcurementActivity.this,"GovernmentProcurementActivity").synLogin("gr");
                return null;
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> authResult) {
                getProjectCount();
            }
        }.execute();
    }
    // 获取流程数量接口
    private void getProjectCount() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<ProjectCount>>>(this) {
            @Override
            protected ApiResponseBase<List<ProjectCount>> doInBackground(Void... voids) {
                return new HttpClientService(GovernmentProcurementActivity.this, getClass().getName()).getGPProjectCount();
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<ProjectCount>> respon) {
                LogUtil.d("GovernmentProcurementActivity","responseBase "+respon);
                setSwipeRefreshLayoutRefresh(false);
                // Takes the last comma-separated part of the session id that contains "roleId".
                // For "a=1,roleId=X,b=2", roleId becomes "roleId=X". With no session id or no
                // match it stays empty, and the toast is shown.
                String roleId = "";
                if(ValidateUtil.isNotEmpty(HttpClientUtil.mSessionId)){
                    String[] arr = HttpClientUtil.mSessionId.split(",");
                    for(int i=0;i<arr.length;i++){
                        if(arr[i].contains("roleId"))
                            roleId = arr[i];
                    }
                }
                LogUtil.d("GovernmentProcurementActivity","roleId  " + roleId);
                if(ValidateUtil.isNotEmpty(roleId)){
                    // A session role matching this fixed id gets the reduced list. Any other role
                    // gets the full list except the expert extraction form.
                    if(roleId.contains("9af0493fa41d86013fa8de5d170025")){
                        initItemData(respon,true);
                    }else{
                        initItemData(respon,false);
                    }
                }else{
                    ToastUt.showShort("加载失败");
                }
            }
        }.execute();
    }

    /**
      director 为 true 时只保留资格预审文件、预备招标文件、正式招标公告、招标文件初稿、正式招标文件；
      否则去掉专家抽取申请表
     */
    private void initItemData(ApiResponseBase<List<ProjectCount>> respon,boolean director){
    	// A null response or empty data builds no grid and shows no message. The spinner has
    	// already been turned off.
    	if(ValidateUtil.isNotEmpty(respon) && ValidateUtil.isNotEmpty(respon.data)){
    		if(director){
    			for(int i=0;i<respon.data.size();i++){
        			ProjectCount pc = respon.data.get(i);
        			if("资格预审文件".equals(pc.name) || "预备招标文件".equals(pc.name) || 
        					"正式招标公告".equals(pc.name) || "招标文件初稿".equals(pc.name)
        					|| "正式招标文件".equals(pc.name)){
        				
        				continue;
        			}else{
        				
        				// Removes the item from respon.data in place, which shifts later items
        				// left by one. The i-- then makes the next pass read the item that moved
        				// into slot i. For [A, B] with A removed, i goes -1→0 and reads B.
        				respon.data.remove(pc);
        				i--;
        				
        			}
        		}
    			initMenuData(respon.data);
    		}else{
    			for(int i=0;i<respon.data.size();i++){
        			ProjectCount pc = respon.data.get(i);
        			if("专家抽取申请表".equals(pc.name)){
        				respon.data.remove(pc);
        				i--;
        				
        			}
        		}
    			initMenuData(respon.data);
    		}
    	}
    }
    public void initMenuData(List<ProjectCount> list){



        for(ProjectCount count : list){
            Map<String,String> data = new HashMap<>();
            data.put(FLOW, String.valueOf(count.count));
            data.put(TEXT,count.name);
            data.put(KEY_TYPE,count.type);
            // Maps the type string to an icon; types 1 and 9 share central_review. A type outside
            // "1" to "12" gets no IMAGE entry.
            if("1".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.central_review));
            }else if("2".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.answer));
            }else if("3".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.central_notice));
            }else if("4".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.bid_winning_notice));
            }else if("5".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.process_bulletin));
            }else if("6".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.dudaozhuanlan));
            }else if("7".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.first_draft));
            }else if("8".equals(count.type)){
                data.put(IMAGE, Integer.toString(R.drawable.bin_file));
            }else if("9".equals(count.type)){
            		data.put(IMAGE, Integer.toString(R.drawable.central_review));
            }else if("10".equals(count.type)){
            		data.put(IMAGE, Integer.toString(R.drawable.gongwenchuli));
            }else if("11".equals(count.type)){
            		data.put(IMAGE, Integer.toString(R.drawable.gongzuobeiwanglu));
            }else if("12".equals(count.type)){
            		data.put(IMAGE, Integer.toString(R.drawable.houqinzhuanlan));
            }
            mData.add(data);
        }


        // 3 cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mAdapter = new GovernmentProcurementAdapter(this);
        //设置Adapter
        mAdapter.setData(mData);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

    }



    /**
     * Builds one grid cell per map. The constructor casts the context to Activity, so it must be
     * given an Activity.
     */
    public class GovernmentProcurementAdapter extends CommonBaseAdapter<Map<String,String>> {
        private Activity activity;
        public GovernmentProcurementAdapter(Context context){
            super(context,false);
            activity = (Activity) context;
        }

        @Override

            protected void convert(ViewHolder holder, final Map<String,String> data) {
                String text = data.get(GovernmentProcurementActivity.TEXT);
                holder.setText(R.id.tv_government_procurement,text );
                ImageView view = holder.getImageView(R.id.iv_government_procurement);
                // The drawable id was stored as a decimal string in initMenuData and is parsed
                // back here.
                view.setImageResource(Integer.parseInt(data.get(GovernmentProcurementActivity.IMAGE)));
                int count = Integer.parseInt(data.get(GovernmentProcurementActivity.FLOW));
                int type = Integer.parseInt(data.get(GovernmentProcurementActivity.KEY_TYPE));
                holder.getTextView(R.id.tv_flow_government_procurement).setText(count+"");

                LogUtil.d("GovernmentProcurementAdapter" , "data" + data);
            Intent itent = null;
            // The switch has only a default branch, so every cell opens the list screen with its
            // numeric type, whatever its text.
            switch (text){
                default:
                    itent = GovernmentProcurementListActivity.getIntent(activity, type);
                    break;
            }
                // A final copy so the anonymous click listener can capture it.
                final Intent intent = itent;
            holder.getView(R.id.rl_government_procurement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                activity.startActivity(intent);
                }
            });
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.grid_item_government_procurement;
        }
    }

    @Override
    public void onRefresh() {
        getProjectCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_government_procurement;
    }
}
