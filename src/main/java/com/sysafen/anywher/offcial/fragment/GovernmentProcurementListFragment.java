/*
 * Shows a paged list of government procurement projects, either not yet handled or already
 * handled, and opens the check screen for a tapped project. newInstance puts the activity type and
 * the handled flag in the arguments. initViews builds the adapter and its click handler, and
 * initData copies the arguments into fields and the adapter. loadData calls one of two services by
 * the handled flag and passes the result list of the first data entry to the base class; queries,
 * refreshes and CommitReviewEvent from the bus all reload it.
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
 * 政府采购
 */
public class GovernmentProcurementListFragment extends BaseRecycleFragment<BuildProject> {

    private BuildingProjectListItemlAdapter mAdapter;
    /**
     * Shared with the commit and opinion fragments, which read the same key from their arguments.
     */
    public static String FRAGMENT_TYPE_KEY = "fragment_key";
    private int mFragmentType;
    private int mType;
    /**
     * Values for mFragmentType: 0 picks the not-handled service in loadData, and any other value
     * picks the handled one.
     */
    public static final int TYPE_DEALED = 1;
    public static final int TYPE_NOTDEAL = 0;

    public static GovernmentProcurementListFragment newInstance(int type, int fragmentType) {
        GovernmentProcurementListFragment fragment = new GovernmentProcurementListFragment();
        Bundle args = new Bundle();
        args.putInt(FRAGMENT_TYPE_KEY, fragmentType);
        // "activity_type" becomes mType and is passed to both services and to the check screen.
        args.putInt("activity_type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void sendRequestData() {

        loadData(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_government_procurement_list;
    }

    private void loadData(final String searchKey){
        new SafeAsyncTask<Void, Void, BulidBaseResponse<List<BuildProject>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(BulidBaseResponse<List<BuildProject>> apiBase) {
                LogUtil.d("BuildingProjectListFragment", "apiBase" + apiBase);
                LogUtil.d("BuildingProjectListFragment", "mFragmentType" + mFragmentType);
                LogUtil.d("BuildingProjectListFragment", "mPage" + mPage);

                // The checks run left to right, so get(0) is reached only once data is non-empty;
                // an empty result list in that first entry also means no data, and later entries
                // are never read.
                if (ValidateUtil.isEmpty(apiBase) || ValidateUtil.isEmpty(apiBase.data) || ValidateUtil.isEmpty(apiBase.data.get(0).result)) {
                    loadDataCompleteNoData(searchKey);
                } else {
                    if (searchKey != null) {
                        loadSearchDataSuccess(apiBase.data.get(0).result);
                    } else {
                        // Only the plain list advances mPage; search results leave the counter
                        // alone.
                        loadDataSuccess(apiBase.data.get(0).result);
                        mPage++;
                    }
                }
            }

            @Override
            protected BulidBaseResponse<List<BuildProject>> doInBackground(Void... params) {
                HttpClientService service = new HttpClientService(getActivity(), getClass().getName());
                // The literal 0 is TYPE_NOTDEAL; TYPE_DEALED and any other value go to the handled
                // service.
                if (mFragmentType == 0) {
                    return service.getGPNotDealProjects(mType, mPage, searchKey);
                } else {
                    return service.getGPDealProjects(mType, mPage, searchKey);
                }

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
        mFragmentType = getArguments().getInt(FRAGMENT_TYPE_KEY);
        mType = getArguments().getInt("activity_type");
        mAdapter.setType(mFragmentType);
        // After the arguments: super.initData() sends the first request, which reads them.
        super.initData();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mAdapter = new BuildingProjectListItemlAdapter(getActivity(), true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<BuildProject>() {
            @Override
            public void onItemClick(ViewHolder holder, BuildProject data, int position) {
                // Passes the handled flag, activity type and project ID, with false as the last
                // argument for every row.
                holder.getContext().startActivity(BuildingProjectCheckActivity.getIntent(holder.getContext(),
                        mFragmentType, mType, data.id, false));
            }
        });
    }

    @Override
    public void onQuery(String key) {
        super.onQuery(key);
        // A query reloads with the key, so its rows go to loadSearchDataSuccess instead of being
        // added as a list page.
        onRefresh(key);
    }

    private void onRefresh(String key) {
        LogUtil.d("DocReceiveFragment", "onRefresh");

        // This search restart sets the page to 0, and that value goes straight to the service as
        // the page number.
        mPage = 0;
        loadData(key);
    }

    /**
     * A review committed on the check screen reloads the list so the moved item disappears or appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommitReviewEvent event) {
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so a commit made on a screen opened from here
        // reaches this list as long as it has not been destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
