/*
 * Shows a paged list of outgoing documents of one type, chosen through newInstance, and opens the
 * detail screen for a tapped row. The type string travels in the arguments, is read in initData
 * into mType and the adapter, and goes with every request. loadData runs the request on a
 * background task and hands the rows to the base class either as the next list page or as search
 * results. A refresh, a query or an EdocCancelEvent from the bus starts it again, and the fragment
 * is on the bus from onCreate to onDestroy.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.view.View;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.DocumentPostAdapter;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.beans.DocRecBean;
import com.sysafen.anywher.event.EdocCancelEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.DocumentPostDetailActivity;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentPostFragment extends BaseRecycleFragment<DocRecBean> {

    private DocumentPostAdapter mAdapter;
    private String mType;

    /**
     * The type should be one of the TYPE_ constants below; it is stored under TYPE_KEY and read
     * back in initData.
     */
    public static DocumentPostFragment newInstance(String type) {
        DocumentPostFragment fragment = new DocumentPostFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type);
        fragment.setArguments(args);

        return fragment;
    }

    public static final String TYPE_READY = "0";
    public static final String TYPE_RELEASE = "6";
    public static final String TYPE_CANCEL = "EXCHANGE_EDOC_SEND";
    public static String TYPE_KEY = "type_key";

    @Override
    protected void sendRequestData() {
        LogUtil.d("DocumentPostFragment","sendRequestData");
        loadData(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doc_rec_notsign;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mAdapter = new DocumentPostAdapter(getActivity(),true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<DocRecBean>() {
            @Override
            public void onItemClick(ViewHolder holder, DocRecBean data, int position) {
                // mType is read when the row is tapped, so it is the value initData set from the
                // arguments.
                holder.getContext().startActivity(DocumentPostDetailActivity.getIntent(holder.getContext(),data.ID , mType));
            }
        });
    }

    @Override
    protected void initData() {
        // Relies on initViews having already built mAdapter; mType is set before super.initData()
        // so any load the base class starts already uses it.
        mType = getArguments().getString(TYPE_KEY);
        mAdapter.setType(mType);
        super.initData();
    }

    private void loadData(final String searchKey) {
        new SafeAsyncTask<Void, Void, DocApiBase<DocRecBean>>(getActivity()) {
            @Override
            protected void onSafePostExecute(DocApiBase<DocRecBean> data) {
                // An empty response, empty rows or a total smaller than the current page all count
                // as no more data; for example, total 2 with mPage 3 ends paging and mPage stays
                // at 3.
                if (ValidateUtil.isEmpty(data) || ValidateUtil.isEmpty(data.rows) || data.total < mPage ) {
                    LogUtil.d("DocReceiveFragment", "in empty");
                    loadDataCompleteNoData(searchKey);
                } else {
                    if (searchKey != null) {
                        loadSearchDataSuccess(data.rows);
                    } else {
                        // Only the plain list advances mPage; search results leave the page
                        // counter as it is.
                        loadDataSuccess(data.rows);
                        mPage++;
                    }
                }
            }

            @Override
            protected DocApiBase<DocRecBean> doInBackground(Void... params) {
                return new HttpClientService(getActivity(), getClass().getName()).getDocumentPost(mType,mPage,searchKey);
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
    public void onQuery(String key) {
        super.onQuery(key);
        // A query restarts from page 1 with the key, and its rows go to loadSearchDataSuccess
        // rather than loadDataSuccess.
        mPage = 1;
        loadData(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EdocCancelEvent event) {
        // Any EdocCancelEvent reloads the list through the base class's refreshData;
        // ThreadMode.MAIN runs the handler on the UI thread.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
