/*
 * Shows a paged, searchable list of received documents for one sign state chosen in newInstance,
 * and tapping a row opens DocumentSignDetailActivity. initViews creates the adapter and its click
 * handler. initData then reads the state into mType, passes it to the adapter and lets the base
 * class begin loading. loadData sends a fixed sign-query command to the exchange server in the
 * background, using mType, the inherited mPage and an optional search text, and feeds the rows to
 * the base class as page data or search data. A SignEvent on EventBus reloads the list.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.DocRecNotSignAdapter;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.beans.DocRecBean;
import com.sysafen.anywher.event.SignEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.DocumentSignDetailActivity;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.rennonix.common.ServerIConst;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocReceiveFragment extends BaseRecycleFragment<DocRecBean> {

    /**
     * These values are passed to newInstance and sent unchanged as the request type, to the
     * adapter and to the detail screen.
     */
    public static final int TYPE_NOT_SIGN = 0;
    public static final int TYPE_SIGNED = 1;
    public static final int TYPE_REJECT_SIGN = 2;
    public static String TYPE_KEY = "type_key";

    public static DocReceiveFragment newInstance(int type) {
        DocReceiveFragment mainFragment = new DocReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);

        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    private int mType;

    private DocRecNotSignAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doc_rec_notsign;
    }

    @Override
    protected void sendRequestData() {
        loadData(null);
    }


    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        //Adapter
        mAdapter = new DocRecNotSignAdapter(getActivity(), true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<DocRecBean>() {
            @Override
            public void onItemClick(ViewHolder holder, DocRecBean data, int position) {
                // Opens the detail screen with the row's ID and EDOC_BASE_ID plus this list's
                // mType.
                holder.getContext().startActivity(DocumentSignDetailActivity.getIntent(holder.getContext(),data.ID,data.EDOC_BASE_ID,mType));
            }
        });
    }

    @Override
    protected void initData() {
        // mAdapter must already exist from initViews. mType is set before super.initData, which
        // matters if that call starts the first request, because the request reads mType.
        mType = getArguments().getInt(TYPE_KEY);
        mAdapter.setType(mType);
        super.initData();
    }

    private void loadData(final String query) {
        new SafeAsyncTask<Void, Void, DocApiBase<DocRecBean>>(getActivity()) {
            @Override
            protected void onSafePostExecute(DocApiBase<DocRecBean> apiBase) {
                // Rows are accepted while the response and its rows are non-empty and total is at
                // least mPage. For example, total 2 with mPage 3 fails and goes to
                // loadDataCompleteNoData even if rows came back.
                if ((ValidateUtil.isNotEmpty(apiBase)) && (ValidateUtil.isNotEmpty(apiBase.rows))
                        && apiBase.total >= mPage) {
                    // Search results leave mPage alone; only the paging branch advances it, after
                    // handing the rows to loadDataSuccess.
                    if (query != null) {
                        loadSearchDataSuccess(apiBase.rows);
                    } else {
                        LogUtil.d("DocReceiveFragment","type " + mType + "mPage" + mPage);
                        LogUtil.d("DocReceiveFragment","type " + mType + "apiBase.total " + apiBase.total);
                        LogUtil.d("DocReceiveFragment","type " + mType + "apiBase.rows " + apiBase.rows);
                        loadDataSuccess(apiBase.rows);
                        mPage++;
                    }
                } else {
                    LogUtil.d("DocReceiveFragment","loadDataCompleteNoData");
                    loadDataCompleteNoData(query);
                }
            }

            @Override
            protected DocApiBase<DocRecBean> doInBackground(Void... params) {
                HttpClientService httpClientService = new HttpClientService(getActivity(), getClass().getName());
                // The URL is rebuilt on every call from ServerIConst.getConnectUrlWithEx() plus
                // the fixed command path.
                return httpClientService.getDocRecNotSign(ServerIConst.getConnectUrlWithEx()+"/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignQueryCmd/query",mType,mPage, query);
            }
        }.execute();
    }

    @Override
    protected CommonBaseAdapter getAdapter() {
        return mAdapter;
    }


    @Override
    public void onQuery(String query) {//搜索
        super.onQuery(query);
        onRefresh(query);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Search entry from onQuery: restarts at page 1 and passes the query through, so loadData
     * takes the search branch.
     */
    private void onRefresh(String query) {
        LogUtil.d("DocReceiveFragment","onRefresh");
        mPage = 1;
        loadData(query);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignEvent signEvent) {
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events stop reaching the
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
