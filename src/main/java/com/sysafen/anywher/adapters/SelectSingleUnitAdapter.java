/*
 * Draws one node of an organisation tree for single selection. The node's selected flag is the
 * state of record: the check box listener writes into it, createNodeView and toggleSelectionMode
 * read it back, and each newly checked node posts UnitSingleCheckedChangeEvent carrying the node
 * so the screen can clear the others. Expanding a node with no children fetches them by struId in
 * a background task, with no loading dialog, and adds them to the tree.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.TreeBean;
import com.sysafen.anywher.event.UnitSingleCheckedChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单选单位树节点adapter（办公系统的机构树）. Same behaviour as docexchange's
 * HdSelectSingleUnitAdapter, for the office server's TreeBean nodes: checking a node posts
 * UnitSingleCheckedChangeEvent so the screen can uncheck the one checked before, and children
 * are fetched on expand while the node has none.
 */
public class SelectSingleUnitAdapter extends TreeNode.BaseNodeViewHolder<TreeBean> {
    private CheckBox selectCb;
    private ImageView arrowIv;
    /**
     * Set in createNodeView and used by toggle and toggleSelectionMode, so neither may run before
     * the view is created.
     */
    private TreeNode mNode;
    private TreeBean mValue;

    public SelectSingleUnitAdapter(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final TreeBean value) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
        TextView tvValue = (TextView) view.findViewById(R.id.node_value);
        selectCb = (CheckBox) view.findViewById(R.id.cb_select);
        arrowIv = (ImageView) view.findViewById(R.id.iv_arrow);
        tvValue.setText(value.deptName);
        mNode = node;
        mValue = value;

        selectCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written before posting so that whoever handles the event already sees this node
                // as selected; unchecking only clears the flag and posts nothing.
                node.setSelected(isChecked);
                if (isChecked) {
                    EventBus.getDefault().post(new UnitSingleCheckedChangeEvent(node));
                }
            }
        });
        // Called after the listener is attached, so building the view of a node that is already
        // selected posts the event again.
        selectCb.setChecked(node.isSelected());
        return view;
    }

    @Override
    public void toggle(boolean active) {
        arrowIv.setImageResource(active ? R.drawable.tree_ex : R.drawable.tree_ec);
        // A node whose fetch returned nothing is fetched again on the next expand.
        if (mNode.getChildren().size() == 0) {
            getChildrenData(mValue.struId, mNode);
        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        // Syncs the check box with the node's selected flag.
        selectCb.setChecked(mNode.isSelected());
    }

    /**
     * The children's text and check state come from createNodeView when the tree shows them; new
     * nodes start unselected.
     */
    private void getChildrenData(final String struId, final TreeNode node) {
        new SafeAsyncTask<Void, Void, List<TreeBean>>(context) {
            @Override
            protected List<TreeBean> doInBackground(Void... voids) {
                return new HttpClientService(SelectSingleUnitAdapter.this.context, "SelectSingleUnitAdapter").getDispatcherTreeChildren(struId);
            }

            @Override
            protected void onSafePostExecute(List<TreeBean> treeBeanList) {
                if (ValidateUtil.isNotEmpty(treeBeanList)) {
                    for (TreeBean bean : treeBeanList) {
                        getTreeView().addNode(node, new TreeNode(bean));
                    }
                }
            }
        }.execute();
    }
}
