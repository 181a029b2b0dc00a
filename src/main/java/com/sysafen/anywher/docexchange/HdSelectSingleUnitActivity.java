/*
 * Lets the user pick one unit from an organisation tree and hand it back through EventBus. After
 * setup, the root of the dispatcher tree is fetched in the background, and its first entry becomes
 * the single top node of an AndroidTreeView with selection enabled and HdSelectSingleUnitAdapter
 * view holders. Each UnitSingleCheckedChangeEvent deselects the previously checked node, so that
 * one stays checked. Complete posts a SelectSignleUninEvent for each selected node, carrying the
 * from-detail flag, and closes. The activity is registered on EventBus from onCreate to onDestroy.
 */
package com.sysafen.anywher.docexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.docexchange.adapter.HdSelectSingleUnitAdapter;
import com.sysafen.anywher.docexchange.bean.HdTreeBean;
import com.sysafen.anywher.event.SelectSignleUninEvent;
import com.sysafen.anywher.event.UnitSingleCheckedChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HdSelectSingleUnitActivity extends NewBaseActivity{
    /**
     * The node checked last; it stays null until the first check event.
     */
    private TreeNode mCheckTreeNode = null;
    /**
     * Stays null until the tree loads, and the Complete handler checks for that.
     */
    private AndroidTreeView tView;
    private boolean mIsFromDetial;

    public void logOut() {
        finish();
    }

    public static final String KEY_FROM_DETIAL = "key_detial";

    /**
     * The flag is only passed back unchanged in each SelectSignleUninEvent, so the receiver can
     * tell who opened the picker.
     */
    public static Intent getIntent(Context context, boolean isFromDetial) {
        Intent intent = new Intent(context, HdSelectSingleUnitActivity.class);
        intent.putExtra(KEY_FROM_DETIAL, isFromDetial);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtil.e("in HdSelectSingleUnitActivity");
        mContainerView = (LinearLayout) findViewById(R.id.containerView);
        mIsFromDetial = getIntent().getBooleanExtra(KEY_FROM_DETIAL, false);
        // tvComplete is assigned only by the binding class, so this depends on binding having run
        // before initViews.
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tView != null) {
                    // One event is posted for each selected node; with nothing selected, none is
                    // posted and the screen still closes.
                    for (TreeNode treeNode : tView.getSelected()) {
                        final HdTreeBean.Data item = (HdTreeBean.Data) treeNode.getValue();
                        EventBus.getDefault().post(new SelectSignleUninEvent(item.deptName, item.organId, mIsFromDetial));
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
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_mechanism;
    }
    public void getRootTreeData() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<HdTreeBean>>>(this) {
            @Override
            protected ApiResponseBase<List<HdTreeBean>> doInBackground(Void... v) {
                return new HttpClientService(HdSelectSingleUnitActivity.this,
                        HdSelectSingleUnitActivity.this.getClass().getName()).getHdDispatcherTreeRoot();
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<HdTreeBean>> successMsgBean) {
                // On a null or empty response nothing is added, tView stays null, and Complete
                // just closes.
                if (successMsgBean == null || successMsgBean.data == null || successMsgBean.data.isEmpty()) return;
                // Only the first root entry's data is shown; any further entries are ignored.
                final HdTreeBean.Data item = successMsgBean.data.get(0).data;
                final TreeNode root = TreeNode.root();
                // The TreeNode root is not shown itself, so the fetched unit appears as the top
                // visible node.
                root.addChildren(new TreeNode(item));
                tView = new AndroidTreeView(HdSelectSingleUnitActivity.this, root);
                tView.setDefaultAnimation(true);
                tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                tView.setDefaultViewHolder(HdSelectSingleUnitAdapter.class);
                // Selection mode must be on for getSelected in the Complete handler to report
                // checked nodes.
                tView.setSelectionModeEnabled(true);
                mContainerView.addView(tView.getView());
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and is matched by unregister in onDestroy, so events stop once
        // the screen is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * Set in initViews and used once the tree data arrives.
     */
    private LinearLayout mContainerView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnitSingleCheckedChangeEvent unitCheckedChangeEvent) {
        if (null != mCheckTreeNode) {
            LogUtil.d("SelectSingleUnitActivity","in null != mCheckTreeNode");
            mCheckTreeNode.setSelected(false);
            mCheckTreeNode.getViewHolder().toggleSelectionMode(true);
        }
        mCheckTreeNode = unitCheckedChangeEvent.node;
    }

    /**
     * Package-private so that the binding class can assign it.
     */
    View tvComplete;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
