/*
 * Shows a three-column grid of construction-project categories, each with a count. initData stores
 * Constants.TYPE_ZHENGSHI under KEY_USE_TEST and then calls synLogin. synLogin logs in again on a
 * background task, and only after that does getProjectCount fetch the category list. onRefresh
 * repeats just that fetch. The result is filtered by a role entry read from
 * HttpClientUtil.mSessionId and turned by initMenuData into string maps kept in mData.
 * BuildingProjectAdapter shows those maps, and each cell opens BuildingProjectListActivity with
 * the category's type and name.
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

public class BuildingProjectActivity extends BaseSwipeRefreshActivity {
    private RecyclerView recyclerView;
    /**
     * Keys of each cell map written by initMenuData and read by the adapter: FLOW holds the count
     * as text, TEXT the name, IMAGE a drawable resource id as a decimal string, TYPE the category
     * type string.
     */
    public static final String FLOW = "flow";
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String TYPE = "type"; // 跳转 page 的类型
    private BuildingProjectAdapter adapter;
    /**
     * Cell maps shown in the grid; initMenuData appends to this list and hands the same list to a
     * new adapter.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();

    /**
     * The intent carries no extras; this screen needs none to start.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, BuildingProjectActivity.class);
        return intent;
    }

    /**
     * Called from the log_image click set up in BuildingProjectActivity_ViewBinding; it only
     * closes this screen.
     */
    public void logOut() {
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.rv_building_project);
        TextView textView = findViewById(R.id.welcome_text);
        textView.setText("建设工程");
    }

    /**
     * 重新登录
     */
    private void synLogin() {
        // The spinner stays on across the login and the following count request; only
        // getProjectCount's post step turns it off.
        setSwipeRefreshLayoutRefresh(true);
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... params) {
                // The login result is not inspected and doInBackground returns null, so the post
                // step always goes on to fetch counts, even after a failed login.
                HttpClientUtil httpClientUtil = HttpClientUtil.getInstance(BuildingProjectActivity.this, "BuildingProjectActivity");
                httpClientUtil.synLogin("ce");
                return null;
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> union) {
                // Runs on the UI thread after the login call has returned, so the count request is
                // always issued after it.
                getProjectCount();
            }
        }.execute();
    }

    private void getProjectCount() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<ProjectCount>>>(this) {
            @Override
            protected ApiResponseBase<List<ProjectCount>> doInBackground(Void... params) {
                // getClass() here is the anonymous task's class, so its name, not the activity's,
                // is passed as the second argument.
                HttpClientService httpClientService = new HttpClientService(BuildingProjectActivity.this, getClass().getName());
                return httpClientService.getProjectCount();
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<ProjectCount>> responseBase) {
                // A null response or an empty data list shows an error toast and stops the spinner
                // without building the grid.
                if (ValidateUtil.isEmpty(responseBase) || ValidateUtil.isEmpty(responseBase.data)) {
                    ToastUt.showShort("接口出错！");
                    setSwipeRefreshLayoutRefresh(false);
                    return;
                }
                String string = "";
                // Splits mSessionId on commas and keeps the last part containing roleId; for
                // "a,roleId=x,b" string becomes "roleId=x", and with no match it stays empty.
                if (ValidateUtil.isNotEmpty(HttpClientUtil.mSessionId)) {
                    String[] mString = HttpClientUtil.mSessionId.split(",");
                    for (String s : mString) {
                        if (s.contains("roleId")) {
                            string = s;
                        }
                    }
                }
                // With no roleId part no menu is built at all; otherwise a fixed role value
                // chooses the reduced menu.
                if (ValidateUtil.isNotEmpty(string)) {
                    if (string.contains("288085617343550161736b4d730004")) {
                        initPower(responseBase, true);
                    } else {
                        initPower(responseBase, false);
                    }
                }
                setSwipeRefreshLayoutRefresh(false);
            }
        }.execute();
    }

    /**
     * With power true the list is cut down in place to the four fixed category names, otherwise it
     * is passed on whole; both branches end in initMenuData.
     */
    private void initPower(ApiResponseBase<List<ProjectCount>> responseBase, boolean power) {
        if (ValidateUtil.isNotEmpty(responseBase) && ValidateUtil.isNotEmpty(responseBase.data)) {
            LogUtil.e("BuildingProjectActivity", "responseBase1111111 " + responseBase.data);
            if (power) {
                for (int i = 0; i < responseBase.data.size(); i++) {
                    ProjectCount projectCount = responseBase.data.get(i);
                    if (!"中心复核".equals(projectCount.name)
                            && !"流标公告".equals(projectCount.name) && !"中标公告".equals(projectCount.name)
                            && !"重新评标".equals(projectCount.name)) {
                        // Removing shifts later items left by one, so i is stepped back to read
                        // the item that moved into slot i; removing index 2 of 5 means index 2 is
                        // read again next.
                        responseBase.data.remove(projectCount);
                        i--;
                    }
                }
                initMenuData(responseBase.data);
            } else {
                initMenuData(responseBase.data);
            }
        }
    }

    /**
     * 执行数据 adapter
     */
    public void initMenuData(List<ProjectCount> data) {
        // Each ProjectCount becomes one map; a type outside "1" to "6" leaves IMAGE unset, and the
        // adapter's catch then only logs and leaves the icon unchanged.
        for (ProjectCount projectCount : data) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(FLOW, "" + projectCount.count);
            map.put(TEXT, projectCount.name);
            map.put(TYPE, projectCount.type);
            if ("1".equals(projectCount.type)) {
                map.put(IMAGE, Integer.toString(R.drawable.central_review));
            } else if ("2".equals(projectCount.type)) {
                map.put(IMAGE, Integer.toString(R.drawable.answer));
            } else if ("3".equals(projectCount.type)) {
                map.put(IMAGE, Integer.toString(R.drawable.central_notice));
            } else if ("4".equals(projectCount.type)) {
                map.put(IMAGE, Integer.toString(R.drawable.bid_winning_notice));
            } else if ("5".equals(projectCount.type)) {
                map.put(IMAGE, Integer.toString(R.drawable.process_bulletin));
            } else if ("6".equals(projectCount.type)) {
                map.put(IMAGE, Integer.toString(R.drawable.first_draft));
            }
            mData.add(map);
        }

        // A new layout manager and adapter are attached on every call, each time over the whole
        // mData list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new BuildingProjectAdapter(this);
        adapter.setData(mData);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Disables the swipe gesture and stores the environment setting before the first login
        // starts.
        setSwipeRefreshEnabled(false);
        SharedPreferencesUtils.setParam(com.sysafen.anywher.utils.Constants.KEY_USE_TEST, Constants.TYPE_ZHENGSHI);
        synLogin();
    }

    @Override
    public void onRefresh() {
        getProjectCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_building_project;
    }

    /**
     * 宫格菜单适配器
     */
    public class BuildingProjectAdapter extends CommonBaseAdapter<Map<String, String>> {
        private Activity activity;

        /**
         * context must be an Activity, because the cast instance is what starts the list screen on
         * click.
         */
        public BuildingProjectAdapter(Context context) {
            super(context, false);
            activity = (Activity) context;
        }

        @Override
        protected void convert(ViewHolder holder, final Map<String, String> item) {
            String text = item.get(TEXT);
            final String type = item.get(TYPE);
            holder.setText(R.id.tv_item_building, text);
            try {
                // The IMAGE string is parsed back into a drawable id; a missing or non-numeric
                // value is caught, logged with the cell's text, and the icon is left as it was.
                holder.getImageView(R.id.iv_item_building).setImageResource(Integer.parseInt(item.get(IMAGE)));
            } catch (Exception e) {
                LogUtil.d("BuildingProjectAdapter", "text " + text);
                LogUtil.d("BuildingProjectAdapter", "IMAGE " + item.get(IMAGE));
                e.printStackTrace();
            }
            // FLOW must hold an integer string; parseInt throws NumberFormatException otherwise,
            // and there is no catch here.
            int flow = Integer.parseInt(item.get(FLOW));
            holder.getTextView(R.id.tv_flow_item_building).setText("" + flow);
            // Built once per bind with type parsed to an int, then reused by the click listener
            // below.
            final Intent intent = BuildingProjectListActivity.getIntent(activity, Integer.parseInt(type), text);//type 用于标识 接口的功能不同
            holder.getView(R.id.rl_item_building).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.grid_item_building_project;
        }
    }
}
