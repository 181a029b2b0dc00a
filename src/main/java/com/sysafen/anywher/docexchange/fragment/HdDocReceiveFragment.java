/*
 * Shows the sign records of one list type in a paged recycler list and loads each page from the
 * server on a background task. The type comes from the arguments that newInstance sets. The type
 * and the inherited page counter mPage shape every request. An unfiltered load appends its rows
 * and advances mPage. A filtered load, started by a SearchDocEvent or by query text, first clears
 * the list and resets mPage to 1, then shows its rows without advancing the page. The fragment is
 * registered with EventBus from onCreate to onDestroy, so SignEvent and SearchDocEvent posts reach
 * it only in that span.
 */
package com.sysafen.anywher.docexchange.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.docexchange.HdDocumentSearchDialog;
import com.sysafen.anywher.docexchange.HdDocumentSignDetailActivity;
import com.sysafen.anywher.docexchange.adapter.HdDocReceiveAdapter;
import com.sysafen.anywher.docexchange.bean.SignList;
import com.sysafen.anywher.docexchange.event.SearchDocEvent;
import com.sysafen.anywher.event.SignEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.rennonix.common.ServerIConst;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HdDocReceiveFragment extends BaseRecycleFragment<SignList> {
    /**
     * Values for the type argument. mType is sent as is to querySignList, and its string form is
     * compared with SearchDocEvent.type.
     */
    public static final int TYPE_NOT_SIGN = 0;
    public static final int TYPE_SIGNED = 1;
    public static final int TYPE_REJECT_SIGN = 2;
    /**
     * Bundle key under which newInstance stores the type that initData reads back.
     */
    public static String TYPE_KEY = "type_key";
    private int mType;
    private HdDocReceiveAdapter mAdapter;
    private LinearLayout mSearchLl;

    /**
     * The type goes into the arguments Bundle rather than a field, so initData can read it from
     * getArguments().
     */
    public static HdDocReceiveFragment newInstance(int type) {
        HdDocReceiveFragment fragment = new HdDocReceiveFragment();
        Bundle b = new Bundle();
        b.putInt(TYPE_KEY, type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void sendRequestData() {
        // All three filters are null, which puts onSafePostExecute in paging mode: rows are
        // appended and mPage advances.
        loadData(null, null, null);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        mSearchLl = (LinearLayout) root.findViewById(R.id.ll_search);
        // initData calls setType on this adapter, so it relies on initViews having run first.
        mAdapter = new HdDocReceiveAdapter(getActivity(), true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<SignList>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, SignList data, int position) {
                // Opens the detail screen with the record's ID, base id and sign organ, plus this
                // list's type.
                viewHolder.getContext().startActivity(HdDocumentSignDetailActivity.getIntent(viewHolder.getContext(),
                        data.data.ID, data.data.EDOC_BASE_ID, mType,data.data.SIGN_ORGAN));
            }
        });
    }

    @Override
    protected void initData() {
        // This must run before super.initData, which starts the first load (its background thread
        // reads mType), and before the click listeners, which capture mType for the search dialog.
        mType = getArguments().getInt(TYPE_KEY);
        mAdapter.setType(mType);
        super.initData();
        mSearchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(HdDocumentSearchDialog.getIntent(v.getContext(), true,
                        String.valueOf(mType)));
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(HdDocumentSearchDialog.getIntent(v.getContext(), true,
                        String.valueOf(mType)));
            }
        });
    }


    /**
     * Runs querySignList with the current mType and mPage. Null filters mean an unfiltered page;
     * any non-null filter, even an empty string, counts as a search.
     */
    private void loadData(final String searchTitle, final String wordNumber, final String sendOrganName) {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<SignList>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiResponseBase<List<SignList>> apiBase) {
                // A null response, empty data, or a total below the requested page (for example
                // total 2 while mPage is 3) is treated as no data.
                if (!ValidateUtil.isNotEmpty(apiBase) || !ValidateUtil.isNotEmpty(apiBase.data) || apiBase.total < mPage) {
                    LogUtil.d("DocReceiveFragment", "loadDataCompleteNoData");
                    loadDataCompleteNoData(searchTitle);
                } else {
                    // Only unfiltered loads advance mPage, so the next unfiltered load asks for
                    // the following page. Search results keep mPage at the 1 set before the
                    // search.
                    if (searchTitle == null && wordNumber == null && sendOrganName == null) {
                        LogUtil.d("DocReceiveFragment", "type " + mType + "mPage" + mPage);
                        loadDataSuccess(apiBase.data);
                        mPage++;
                    } else {
                        loadSearchDataSuccess(apiBase.data);
                    }
                }
            }

            @Override
            protected ApiResponseBase<List<SignList>> doInBackground(Void... voids) {
                // mType and mPage are read when the task runs on its background thread, not when
                // loadData was called.
                return new HttpClientService(getActivity(), this.getClass().getName()).querySignList(
                        ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/msExedoc/querySignList",
                        mType, mPage, searchTitle, wordNumber, sendOrganName);
            }
        }.execute();
    }

    @Override
    protected CommonBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onQuery(String query) {
        super.onQuery(query);
        // The query text is passed along and onRefresh(String) loads page 1 filtered by it as the
        // title.
        onRefresh(query);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Resets the page and clears the adapter before loading, so the filtered results replace the
     * rows on screen instead of adding to them.
     */
    private void onRefresh(String searchTitle) {
        LogUtil.d("DocReceiveFragment", "onRefresh");
        mPage = 1;
        mAdapter.cleanData();
        loadData(searchTitle, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignEvent event) {
        // Any SignEvent reloads this list through refreshData, whatever list type the instance
        // shows.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchDocEvent event) {
        // Only the instance whose type matches acts, for example mType 1 against "1"; instances of
        // the other types ignore the event.
        if (event.type.equals(String.valueOf(mType))) {
            // Clearing and resetting to page 1 before loadData makes the search results start a
            // fresh list.
            mAdapter.cleanData();
            mPage = 1;
            loadData(event.subject, event.wordNumber, event.sendOrganName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration here is paired with the unregister in onDestroy, which keeps the
        // subscribers above active only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doc_rec_notsign;
    }
}
