/*
 * Searches received, sent or affair documents, picked by the int type given to newInstance, with a
 * whole-scope checkbox meant for users holding the power flag. State shared across calls lives in
 * fields: the last query text, the affair filter, the global flag and the base class's page
 * counter. Each reload through the private onRefresh clears the adapter, goes back to page 1 and
 * calls loadData, which picks one of three server pages by type and feeds the result to the base
 * class. Tapping a row opens the process screen, and an AffairChangeEvent updates the affair
 * filter for the affair type.
 */
package com.sysafen.anywher.offcial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.DocumentQueryAdapter;
import com.sysafen.anywher.base.fragment.BaseRecycleFragment;
import com.sysafen.anywher.beans.ApiBaseResponse;
import com.sysafen.anywher.event.AffairChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.DocumentProcessActivity;
import com.sysafen.anywher.offcial.entity.DocumentQuery;
import com.sysafen.anywher.utils.AffairChangeUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.views.AffairPopWindow;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.rennonix.common.ServerIConst;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公文检索界面
 */

public class DocumentQueryFragment extends BaseRecycleFragment<DocumentQuery> {

    private DocumentQueryAdapter mAdapter;
    private AffairPopWindow mPopWindow;
    private TextView mAffairType;
    /**
     * Holds TYPE_RECEIVE, TYPE_POST or TYPE_AFFAIR; loadData sends any other value to the affair
     * page.
     */
    private int mType;
    private boolean mHavePower;
    private CheckBox mCbWholeQuery;
    /**
     * Last affair filter and query text, empty until set; they are resent whenever the checkbox or
     * an affair event triggers a reload.
     */
    private String mAffairStr = "";
    private String mQueryStr = "";
    /**
     * Sent with every request as the whole-scope flag and changed only by the checkbox.
     */
    private boolean mIsGlobal = false;

    public static DocumentQueryFragment newInstance(int type, boolean havePower) {
        DocumentQueryFragment fragment = new DocumentQueryFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        args.putBoolean(TYPE_POWER, havePower);
        fragment.setArguments(args);

        return fragment;
    }


    public static String TYPE_KEY = "type_key";

    public static final int TYPE_RECEIVE = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_AFFAIR = 2;

    public static String TYPE_POWER = "type_power";

    @Override
    protected void sendRequestData() {

        loadData(null, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mPopWindow = new AffairPopWindow(getActivity());
        mAffairType = (TextView) view.findViewById(R.id.tv_affair_type);
        // Arguments are read here rather than in initData because the visibility choices below
        // depend on them.
        mType = getArguments().getInt(TYPE_KEY);
        mHavePower = getArguments().getBoolean(TYPE_POWER);
        mCbWholeQuery = (CheckBox) view.findViewById(R.id.cb_whole_query);
        LogUtil.d("DocumentQueryFragment", "in DocumentQueryFragment");
        LogUtil.d("DocumentQueryFragment", "mHavePower  " + mHavePower);

        mAdapter = new DocumentQueryAdapter(getActivity(), true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<DocumentQuery>() {
            @Override
            public void onItemClick(ViewHolder holder, DocumentQuery data, int position) {
                showOfficialDetails(data.PROCESS_ID);
            }
        });

        if (mHavePower) {
            mCbWholeQuery.setVisibility(View.VISIBLE);
        } else {
            mCbWholeQuery.setVisibility(View.GONE);
        }
        LogUtil.d("DocumentQueryFragment", "mType " + mType);
        // The switch has only a default branch, so for every type the affair label and the
        // checkbox end up hidden, whatever mHavePower chose above.
        switch (mType) {
            default:
                mAffairType.setVisibility(View.GONE);
                LogUtil.d("DocumentQueryFragment", "in initViews");

                LogUtil.d("DocumentQueryFragment", "in GONE");

                mCbWholeQuery.setVisibility(View.GONE);

                break;
        }

        // Tapping the affair label drops down the popup; a picked entry is written into the label
        // by AffairChangeUtil.chang, and an encoding failure there is only printed.
        mAffairType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.showAsDropDown(v);
            }
        });

        mPopWindow.setOnItemClickListener(new AffairPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

                try {
                    AffairChangeUtil.chang(view, mAffairType);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        mCbWholeQuery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked and reload from page 1 with the saved query and
                // affair filter, so toggling keeps the current search.
                if (isChecked) {
                    mIsGlobal = true;
                    onRefresh(mQueryStr, mAffairStr);

                } else {
                    mIsGlobal = false;
                    onRefresh(mQueryStr, mAffairStr);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void loadData(final String searchKey, final String affairsInfo) {

        new SafeAsyncTask<Void, Void, ApiBaseResponse<List<DocumentQuery>>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiBaseResponse<List<DocumentQuery>> base) {
                // An empty response or an empty result list ends loading with no data; there is no
                // total-versus-page check here.
                if (ValidateUtil.isEmpty(base) || ValidateUtil.isEmpty(base.result) ) {
                    loadDataCompleteNoData(searchKey);
                } else {
                    if (searchKey != null) {
                        loadSearchDataSuccess(base.result);
                    } else {
                        // Only the unfiltered list advances mPage; search results are handed over
                        // without touching the page.
                        loadDataSuccess(base.result);
                        mPage++;
                    }
                }
            }

            @Override
            protected ApiBaseResponse<List<DocumentQuery>> doInBackground(Void... params) {
                HttpClientService service = new HttpClientService(getActivity(), getClass().getName());
                // TYPE_RECEIVE and TYPE_POST each have their own page under the connect URL, and
                // every other type falls through to the affair page; each call sends page, key,
                // affair info and the global flag.
                if (mType == TYPE_RECEIVE) {
                    return service.getDocumentQuery(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edocQuery/mobileAcceptEdocNew.jsp",
                            mPage, searchKey, affairsInfo, mIsGlobal);
                } else if (mType == TYPE_POST) {
                    return service.getDocumentQuery(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edocQuery/mobileSendEdocNew.jsp",
                            mPage, searchKey, affairsInfo, mIsGlobal);
                } else {
                    return service.getDocumentQuery(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edocQuery/mobileAffairEdocNew.jsp",
                            mPage, searchKey, affairsInfo, mIsGlobal);
                }
            }

        }.execute();
    }

    @Override
    protected CommonBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onQuery(String key) {
        super.onQuery(key);
        // The key is saved so later checkbox or affair reloads repeat it, but this reload itself
        // sends an empty affair filter.
        mQueryStr = key;

        onRefresh(key, "");
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void onRefresh(String key, String affairsinfo) {
        // Clearing first and restarting at page 1 keeps rows of an earlier search from mixing with
        // the new results.
        mAdapter.cleanData();
        mPage = 1;
        loadData(key, affairsinfo);
    }

    private void showOfficialDetails(String processId) {
        // An empty process ID cannot open the process screen, so the user gets a toast saying
        // there is no body text and nothing starts.
        if (ValidateUtil.isEmpty(processId)) {
            ToastUt.showShort("当前公文无正文数据.");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("PROCESS_ID", processId);
        // DOCUMENT_TYPE is fixed at 6 for every row opened from this search.
        bundle.putInt("DOCUMENT_TYPE", 6);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), DocumentProcessActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AffairChangeEvent event) {
        LogUtil.d("DocumentQueryFragment", "in AffairChangeEvent");

        // Other types ignore the event; for the affair type the new filter is kept and the list
        // reloads with the saved query.
        if (mType == TYPE_AFFAIR) {
            mAffairStr = event.search;
            onRefresh(mQueryStr, mAffairStr);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
