/*
 * Shows a paged list of SignList entries for one document type and opens a detail screen when an
 * entry is tapped. The type comes from the arguments built by newInstance and goes to the adapter,
 * every request, the search dialog and the detail activity. loadData fetches one page off the main
 * thread and hands the result to the base class's success or no-data callbacks. Refresh, queries
 * and search events reset the page and reload through loadData. The fragment listens on the
 * default EventBus from onCreate to onDestroy for search events matching its type and for
 * cancellations.
 */
package com.sysafen.anywher.docexchange.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.docexchange.HdDocumentPostDetailActivity;
import com.sysafen.anywher.docexchange.HdDocumentSearchDialog;
import com.sysafen.anywher.docexchange.adapter.HdDocumentPostAdapter;
import com.sysafen.anywher.docexchange.bean.SignList;
import com.sysafen.anywher.docexchange.event.SearchPostDocEvent;
import com.sysafen.anywher.event.EdocCancelEvent;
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

public class HdDocumentPostFragment extends BaseRecycleFragment<SignList> {

    private HdDocumentPostAdapter mAdapter;
    private LinearLayout mSearchLl;

    /**
     * Key under which newInstance stores the type; initData reads it back from the arguments.
     */
    public static String TYPE_KEY = "type_key";
    private String mType;
    public final static String TYPE_CANCEL = "0";
    public final static String TYPE_READY = "5";
    public final static String TYPE_RELEASE = "6";

    /**
     * The type travels in the arguments Bundle rather than a constructor parameter, so it survives
     * the fragment being re-created by the system.
     */
    public static HdDocumentPostFragment newInstance(String type) {
        HdDocumentPostFragment f = new HdDocumentPostFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void sendRequestData() {
        LogUtil.d("DocumentPostFragment", "sendRequestData");
        // Initial load: all three filters null means an unfiltered page.
        loadData(null, null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doc_rec_notsign;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mSearchLl = (LinearLayout) view.findViewById(R.id.ll_search);
        mAdapter = new HdDocumentPostAdapter(getActivity(), true);
        // Tapping an entry opens its detail by data.data.ID together with this fragment's type.
        mAdapter.setOnItemClickListener(new OnItemClickListener<SignList>() {
            @Override
            public void onItemClick(ViewHolder holder, SignList data, int position) {
                holder.getContext().startActivity(HdDocumentPostDetailActivity.getIntent(holder
                        .getContext(), data.data.ID, mType));
            }
        });
    }

    @Override
    protected void initData() {
        // The type must be read here before any load (super.initData starts the first one), since
        // loadData and the search dialog both send mType.
        mType = getArguments().getString(TYPE_KEY);
        mAdapter.setType(mType);
        super.initData();
        //点击搜索框触发搜索
        mSearchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(HdDocumentSearchDialog.getIntent(v.getContext(), false, mType));
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(HdDocumentSearchDialog.getIntent(v.getContext(), false, mType));
            }
        });
    }

    private void loadData(final String searchTitle, final String wordNumber,final String sendOrganName) {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<SignList>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiResponseBase<List<SignList>> newsApiResponse) {
                // Treated as no data when the response or its list is empty, or when total is
                // below the page just requested, e.g. total 2 with mPage 3.
                if (!ValidateUtil.isNotEmpty(newsApiResponse) || !ValidateUtil.isNotEmpty(newsApiResponse.data) || newsApiResponse.total < mPage) {
                    LogUtil.d("DocReceiveFragment", "in empty");
                    loadDataCompleteNoData(searchTitle);
                    return;
                } else {
                    // Only unfiltered loads advance mPage; a filtered result goes to
                    // loadSearchDataSuccess and mPage stays at the value the search set.
                    if (searchTitle == null && wordNumber == null && sendOrganName == null) {
                        loadDataSuccess(newsApiResponse.data);
                        mPage++;
                    } else {
                        //搜索数据
                        loadSearchDataSuccess(newsApiResponse.data);
                    }
                }
            }

            @Override
            protected ApiResponseBase<List<SignList>> doInBackground(Void... voids) {
                HttpClientService httpClientService = new HttpClientService(HdDocumentPostFragment.this.getActivity(), getClass().getName());
                // mPage is read here on the background thread, so the request uses its value at
                // the moment the task runs.
                return httpClientService.getHdDocumentPost(mType,mPage, searchTitle, wordNumber, sendOrganName);
            }
        }.execute();
    }

    @Override
    protected CommonBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        LogUtil.d("DocReceiveFragment", "onRefresh");
        // The page is reset and the adapter emptied before the request, so the reply replaces the
        // list rather than being appended to it.
        mPage = 1;
        mAdapter.cleanData();
        loadData(null, null, null);
    }

    @Override
    public void onQuery(String s) {
        // The query string is handled only by the base class; this fragment then reloads page 1
        // with no filters.
        super.onQuery(s);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchPostDocEvent event) {
        // Search events for other types are ignored, so several instances with different types can
        // listen at once.
        if (event.type.equals(mType)) {
            mAdapter.cleanData();
            mPage = 1;
            loadData(event.subject, event.wordNumber, event.sendOrganName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the fragment, not only while it is shown.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EdocCancelEvent event) {
        // A cancelled document triggers the base class's refreshData.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
