/*
 * Lists the review opinions for one record in a vertical RecyclerView. The caller builds the
 * arguments Bundle itself. initData reads the type and id from it, sets up the adapter, and starts
 * a background request. When the request finishes, its opinion list is handed to the adapter.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.OpinionFromAdapter;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.BulidingOpinion;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;

import java.util.List;

public class BuildingProjectCheckOpinionFragment extends NewBaseFragment {
    private RecyclerView recyclerView;
    private int mType;
    private int item_type;
    private OpinionFromAdapter mAdapter;
    private String mId;

    /**
     * The Bundle must use the keys "activity_key", "fragment_key" and "id_key", because initData
     * reads exactly those.
     */
    public static BuildingProjectCheckOpinionFragment newInstance(Bundle bundle) {
        BuildingProjectCheckOpinionFragment f = new BuildingProjectCheckOpinionFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

    }

    @Override
    protected void initData() {
        // The layout manager and adapter are attached before loadData starts, so the result always
        // has an adapter to land in.
        mType = getArguments().getInt("activity_key");
        item_type = getArguments().getInt("fragment_key");
        mId = getArguments().getString("id_key");
        mAdapter = new OpinionFromAdapter(getActivity(), false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        loadData();
    }

    private void loadData() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<BulidingOpinion>>>(getActivity()) {

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<BulidingOpinion>> apiBase) {
                LogUtil.e("BuildingProjectCheckOpinionFragment", "apiBase " + apiBase);
                // The response is logged and its data list is passed straight to the adapter.
                mAdapter.setData(apiBase.data);
            }

            @Override
            protected ApiResponseBase<List<BulidingOpinion>> doInBackground(Void... voids) {
                HttpClientService client = new HttpClientService(getActivity(), getClass().getName());
                // mType and mId are the values initData read from the arguments, before this task
                // was started.
                return client.getBulidingOpinion(mType, mId);
            }
        }.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center_recheck_opinion;
    }
}
