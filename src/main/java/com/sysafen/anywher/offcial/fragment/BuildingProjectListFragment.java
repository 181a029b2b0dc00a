/*
 * Shows a paged, searchable list of building projects, and tapping a row opens
 * BuildingProjectCheckActivity. newInstance puts an activity type and a not-dealt/dealt type into
 * the arguments. initViews builds the adapter, and initData then reads the arguments, tags the
 * adapter and lets the base class start loading. loadData fetches one page in the background using
 * mType, the inherited mPage and an optional query, and hands the results to the base class as
 * page data or search data. A CommitReviewEvent posted on EventBus reloads the list while the
 * fragment is registered, from onCreate to onDestroy.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.BuildingProjectCheckActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.BuildingProjectListItemlAdapter;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.beans.BuildProject;
import com.sysafen.anywher.beans.BulidBaseResponse;
import com.sysafen.anywher.event.CommitReviewEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 建设项目列表
 */

public class BuildingProjectListFragment extends BaseRecycleFragment<BuildProject> {


    public static String FRAGMENT_KEY = "fragment_key";

    public static final int TYPE_NOTDEAL = 0;
    public static final int TYPE_DEALED = 1;

    /**
     * fragment_type is stored under FRAGMENT_KEY and activity_type under the literal "type";
     * initData reads both keys back, so the names must match.
     */
    public static BuildingProjectListFragment newInstance(int activity_type,int fragment_type) {
        BuildingProjectListFragment mainFragment = new BuildingProjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_KEY, fragment_type);
        bundle.putInt("type", activity_type);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    private BuildingProjectListItemlAdapter mAdapter;

    private int fragment_type; // 用来区分 未处理和已处理
    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_project_list;
    }

    @Override
    protected void sendRequestData() {
        loadData(null);
    }

    /**
     * A null query means normal paging and a non-null one means search; only the paging branch
     * advances mPage, so search results never move it.
     */
    private void loadData(final String query) {
        new SafeAsyncTask<Void, Void, BulidBaseResponse<List<BuildProject>>>(getActivity()) {

            @Override
            protected void onSafePostExecute(BulidBaseResponse<List<BuildProject>> apiBase) {
                LogUtil.d("BuildingProjectListFragment", "apiBase" + apiBase);
                // Data counts only if the response, its data list and the first element's result
                // list are all non-empty and totalPages is at least mPage. For example, with
                // totalPages 3, page 3 loads and mPage becomes 4, so the next call falls into
                // loadDataCompleteNoData.
                if ((ValidateUtil.isNotEmpty(apiBase)) && (ValidateUtil.isNotEmpty(apiBase.data))
                        && (ValidateUtil.isNotEmpty(apiBase.data.get(0).result))
                        && apiBase.data.get(0).totalPages >= mPage) {
                    if (query != null) {
                        loadSearchDataSuccess(apiBase.data.get(0).result);
                    } else {

                        loadDataSuccess(apiBase.data.get(0).result);
                        mPage++;
                    }
                } else {
                    loadDataCompleteNoData(query);
                }
            }

            @Override
            protected BulidBaseResponse<List<BuildProject>> doInBackground(Void... params) {
                HttpClientService service  =   new HttpClientService(getActivity(), getClass().getName());
                return service.getProjects(mType,mPage,query);
            }
        }.execute();

    }


    @Override
    protected CommonBaseAdapter getAdapter() {
        return mAdapter;
    }


    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    protected void initData() {
        // These values come from the arguments set in newInstance; mAdapter is created in
        // initViews, so initViews must already have run or setType fails on null.
        fragment_type = getArguments().getInt(FRAGMENT_KEY);//类型 0 未处理 1 已处理
        mType =getArguments().getInt("type");
        mAdapter.setType(fragment_type);
        // After the arguments: super.initData() sends the first request, which reads mType.
        super.initData();


    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        //Adapter
        mAdapter = new BuildingProjectListItemlAdapter(getActivity(), true);
        // The click handler reads fragment_type and mType when the row is tapped, so it sees the
        // values that initData set.
        mAdapter.setOnItemClickListener(new OnItemClickListener<BuildProject>() {
            @Override
            public void onItemClick(ViewHolder holder, BuildProject data, int position) {
                holder.getContext().startActivity(BuildingProjectCheckActivity.getIntent(holder.getContext(),fragment_type,mType,data.id,true));
            }
        });
    }

    @Override
    public void onQuery(String query) {//搜索
        super.onQuery(query);
        onRefresh(query);
    }

    /**
     * Delivered on the main thread, and only while registered between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommitReviewEvent event) { //提交审核远程触发刷新
        LogUtil.d("BuildingProjectListFragment", "CommitReviewEvent");
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Search path: resets mPage to 1 so the query starts from the first page, then loads with that
     * query.
     */
    private void onRefresh(String query) {
        mPage = 1;
        loadData(query);
    }
}
