/*
 * Lets the user pick organisational units from a tree and hands the picks back over EventBus.
 * initData fetches the tree root in the background, builds an AndroidTreeView whose nodes are
 * drawn by HdIconTreeItemHolder, and expands it. Checkbox changes in those holders arrive here as
 * UnitCheckedChangeEvent and update two sets, one of unit names and one of organ ids. The complete
 * button posts a SelectUninEvent carrying both sets, with the flag true only for the
 * main-recipient type, and closes the page. Registering on EventBus in onCreate and unregistering
 * in onDestroy bracket the time the page listens for checkbox events.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.docexchange.adapter.HdIconTreeItemHolder;
import com.sysafen.anywher.docexchange.bean.HdTreeBean;
import com.sysafen.anywher.event.SelectUninEvent;
import com.sysafen.anywher.event.UnitCheckedChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择单位页面
 */
public class HdSelectUnitActivity extends NewBaseActivity {
    /**
     * Wired to the log_image click by the view binding; it closes the page without posting any
     * selection.
     */
    public void logOut() {
        finish();
    }

    //mSelectType: 主送 = 1, 抄送 = 2, 重新发起 = 0
    //mFromType: 0 来自发文, 1 来自公文详情, 2 来自重新发起
    private int mSelectType;
    /**
     * Passed unchanged into SelectUninEvent so the receiver can tell which screen opened this
     * page.
     */
    private int mFromType;

    /**
     * Extra key read in initViews; a missing extra reads as 0, which is TYPE_REISSUE.
     */
    public static final String KEY_TYPE = "key_type";
    public static final int TYPE_MAIN_UNIT = 1;
    public static final int TYPE_COPY_UNIT = 2;
    public static final int TYPE_REISSUE = 0;

    /**
     * Extra key for the origin; a missing extra reads as 0, which is TYPE_FROM_DISPATCH.
     */
    public static final String KEY_FROM_TYPE = "key_from_type";
    public static final int TYPE_FROM_DISPATCH = 0;
    public static final int TYPE_FROM_DETIAL = 1;
    public static final int TYPE_FROM_REISSUE = 2;
    /**
     * Sets, so a repeated check event for the same unit adds nothing. Names and ids are updated
     * side by side but not linked, so two units sharing a name leave a single entry in the name
     * set while both ids stay.
     */
    private Set<String> mNameSet = new HashSet<>();
    private Set<String> mIdSet = new HashSet<>();

    /**
     * Builds the launch intent; type should be one of the TYPE_ selection constants and fromType
     * one of the TYPE_FROM_ constants.
     */
    public static Intent getIntent(Context context, int type, int fromType) {
        Intent intent = new Intent(context, HdSelectUnitActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        return intent;
    }

    @BindView(R.id.tv_complete)
    View tvComplete;

    /**
     * Empty layout that receives the tree view once the root data has arrived.
     */
    private LinearLayout mContainerView;
    private AndroidTreeView tView;
    AlertDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_mechanism;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtil.e("in HdSelectUnitActivity");
        mSelectType = getIntent().getIntExtra(KEY_TYPE, 0);
        mFromType = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
        mContainerView = (LinearLayout) findViewById(R.id.containerView);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, no event is posted and the page just closes. Copy and
                // reissue both post false, so only fromType distinguishes them for the receiver.
                // Any other selection type posts nothing.
                if (mNameSet.size() != 0) {
                    if (mSelectType == TYPE_MAIN_UNIT) {
                        EventBus.getDefault().post(new SelectUninEvent(mNameSet, mIdSet, true, mFromType));
                    } else if (mSelectType == TYPE_COPY_UNIT) {
                        EventBus.getDefault().post(new SelectUninEvent(mNameSet, mIdSet, false, mFromType));
                    } else if (mSelectType == TYPE_REISSUE) {
                        EventBus.getDefault().post(new SelectUninEvent(mNameSet, mIdSet, false, mFromType));
                    }
                }
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        getRootTreeData();
    }

    public void getRootTreeData() {
        // Shown before the request and cancelled on every path through onSafePostExecute.
        mLoadingDialog = DialogUtil.showLoadingDialog(this, null);

        new SafeAsyncTask<Void, Void, ApiResponseBase<List<HdTreeBean>>>(this) {
            @Override
            protected ApiResponseBase<List<HdTreeBean>> doInBackground(Void... voids) {
                // Runs off the main thread; the activity's class name is passed as the second
                // argument.
                HttpClientService httpClientService = new HttpClientService(HdSelectUnitActivity.this, HdSelectUnitActivity.this.getClass().getName());
                return httpClientService.getHdDispatcherTreeRoot();
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<HdTreeBean>> listApiResponseBase) {
                if (ValidateUtil.isNotEmpty(listApiResponseBase)) {
                    if (ValidateUtil.isNotEmpty(listApiResponseBase.data)) {
                        if (ValidateUtil.isNotEmpty(listApiResponseBase.data)) {
                            // Only the first entry of the response list is used. Its data becomes
                            // the single child of an invisible root, so the tree starts with one
                            // top-level unit.
                            HdTreeBean hdTreeBean = listApiResponseBase.data.get(0);
                            TreeNode root = TreeNode.root();
                            root.addChildren(new TreeNode(hdTreeBean.data));
                            tView = new AndroidTreeView(HdSelectUnitActivity.this, root);
                            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                            // Every node view is built by HdIconTreeItemHolder, which loads
                            // children when a node is expanded and posts check events back to this
                            // page.
                            tView.setDefaultViewHolder(HdIconTreeItemHolder.class);
                            mContainerView.addView(tView.getView());
                            tView.expandAll();
                            mLoadingDialog.cancel();
                        }
                    }else {
                        mLoadingDialog.cancel();
                    }
                }else {
                    mLoadingDialog.cancel();
                }
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy so the bus does not keep delivering to
        // a destroyed page.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, the same thread as the click handler that reads the sets. Checking
     * a parent in the tree posts one event per loaded child plus one for the parent, so each of
     * them lands in the sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnitCheckedChangeEvent event) {

        if (event.isCheck) {
            mNameSet.add(event.unitName);
            mIdSet.add(event.organId);
        } else {
            // Removing a unit that was never added leaves the sets unchanged.
            mNameSet.remove(event.unitName);
            mIdSet.remove(event.organId);
        }
        LogUtil.d("SelectUnitActivity", "mNameSet" + mNameSet.toString());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
