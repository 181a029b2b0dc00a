/*
 * Fetches the root of the dispatcher organisation tree in a background task and builds a tree view
 * from only its first row. When Complete is tapped, it posts one event per selected node and
 * closes. The isFromDetial flag travels from the intent into every posted event, so the receiver
 * can tell which screen asked. getRootTreeData overrides the parent's loader.
 */
package com.sysafen.anywher.offcial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;
import com.sysafen.anywher.adapters.SelectSingleUnitAdapter;
import com.sysafen.anywher.base.model.TreeApiBase;
import com.sysafen.anywher.beans.TreeBean;
import com.sysafen.anywher.docexchange.HdSelectSingleUnitActivity;
import com.sysafen.anywher.event.SelectSignleUninEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks one unit (e.g. 印发单位) from the office server's organisation tree and posts it as a
 * SelectSignleUninEvent. The screen is HdSelectSingleUnitActivity's (layout, binding, keeping
 * only one node checked, back); only the tree comes from the office server, whose nodes are
 * TreeBean.
 */
public class SelectSingleUnitActivity extends HdSelectSingleUnitActivity {
    private LinearLayout mContainerView;
    private AndroidTreeView mTreeView;
    /**
     * Read once in initViews and copied into each posted event.
     */
    private boolean mIsFromDetial;

    public static Intent getIntent(Context context, boolean isFromDetial) {
        Intent intent = new Intent(context, SelectSingleUnitActivity.class);
        intent.putExtra(KEY_FROM_DETIAL, isFromDetial);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mContainerView = (LinearLayout) findViewById(R.id.containerView);
        mIsFromDetial = getIntent().getBooleanExtra(KEY_FROM_DETIAL, false);
        // The listener reads mTreeView at click time. If the tree has not loaded yet, nothing is
        // posted and the screen simply closes.
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTreeView != null) {
                    // Every selected node gets its own event, in the order getSelected returns
                    // them.
                    for (TreeNode treeNode : mTreeView.getSelected()) {
                        // Node values are taken to be TreeBean, as the root node built below is.
                        TreeBean item = (TreeBean) treeNode.getValue();
                        EventBus.getDefault().post(new SelectSignleUninEvent(item.deptName, item.organId, mIsFromDetial));
                    }
                }
                finish();
            }
        });
    }

    @Override
    public void getRootTreeData() {
        new SafeAsyncTask<Void, Void, TreeApiBase<TreeBean>>(this) {
            @Override
            protected TreeApiBase<TreeBean> doInBackground(Void... v) {
                return new HttpClientService(SelectSingleUnitActivity.this,
                        SelectSingleUnitActivity.this.getClass().getName()).getDispatcherTreeRoot();
            }

            @Override
            protected void onSafePostExecute(TreeApiBase<TreeBean> result) {
                // Each level of the response is checked in turn, so a failed or empty response
                // just leaves the container empty, with no message shown.
                if (ValidateUtil.isNotEmpty(result) && ValidateUtil.isNotEmpty(result.map)
                        && ValidateUtil.isNotEmpty(result.map.rootRecord) && ValidateUtil.isNotEmpty(result.map.rootRecord.rows)) {
                    TreeNode root = TreeNode.root();
                    // TreeNode.root() is an invisible holder. Only the first row of rootRecord
                    // becomes the visible top node; any further rows are not shown.
                    root.addChildren(new TreeNode(result.map.rootRecord.rows.get(0)));
                    mTreeView = new AndroidTreeView(SelectSingleUnitActivity.this, root);
                    mTreeView.setDefaultAnimation(true);
                    mTreeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    // SelectSingleUnitAdapter draws each node, and selection mode is what lets
                    // getSelected report the checked nodes.
                    mTreeView.setDefaultViewHolder(SelectSingleUnitAdapter.class);
                    mTreeView.setSelectionModeEnabled(true);
                    // The tree is appended to the container, so running this loader twice would
                    // show two trees.
                    mContainerView.addView(mTreeView.getView());
                }
            }
        }.execute();
    }
}
