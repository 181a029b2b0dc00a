/*
 * Draws one node of an organisation tree: a name, an expand arrow and a check box. Checking a box
 * sets the boxes of the node's loaded children, which cascade further down through their own
 * listeners, and every box that actually changes posts UnitCheckedChangeEvent with that unit's
 * name and organId. Expanding a node with no children shows a loading dialog and fetches its
 * children by struId in a background task, then adds them to the tree. createNodeView must run
 * before toggle, because toggle uses the views and node it stores.
 */
package com.sysafen.anywher.adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.TreeBean;
import com.sysafen.anywher.event.UnitCheckedChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择机构页面树节点类adapter（办公系统的机构树）。
 * Same behaviour as docexchange's HdIconTreeItemHolder, for the office server's TreeBean nodes:
 * a check box that checks the loaded subtree and posts UnitCheckedChangeEvent, and children
 * fetched on the first expand.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<TreeBean> {
    /**
     * These views are set in createNodeView and are null before it runs.
     */
    private CheckBox selectCb;
    private ImageView arrowIv;
    /**
     * One holder exists per node, so these fields belong to that node only.
     */
    private TreeNode mNode;
    private TreeBean mValue;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final TreeBean value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the tree view attaches the returned view itself.
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        TextView tvValue = (TextView) view.findViewById(R.id.node_value);
        selectCb = (CheckBox) view.findViewById(R.id.cb_select);
        arrowIv = (ImageView) view.findViewById(R.id.iv_arrow);

        tvValue.setText(value.deptName);

        mNode = node;
        mValue = value;
        // Checking a node sets each loaded child's box, whose own listener repeats this further
        // down, then posts an event for this node.
        selectCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls a listener only when the state changes, so a child already in
                // the target state posts no event and does not pass the change on to its own
                // children. Only children already loaded are set; ones added later start
                // unchecked.
                for (TreeNode child : node.getChildren()) {
                    CheckBox childCb = (CheckBox) child.getViewHolder().getView().findViewById(R.id.cb_select);
                    childCb.setChecked(isChecked);
                }
                // Because each child's listener runs inside its setChecked, events arrive deepest
                // first: children's events are posted before their parent's.
                EventBus.getDefault().post(new UnitCheckedChangeEvent(value.deptName, value.organId, isChecked));
            }
        });

        return view;
    }

    @Override
    public void toggle(boolean active) {
        // The arrow is updated on every toggle, while the fetch below runs only for a node that
        // still has no children.
        arrowIv.setImageResource(active ? R.drawable.tree_ex : R.drawable.tree_ec);

        // Children are fetched only while the node has none.
        if (mNode.getChildren().size() == 0) {
            // A fetch that returned nothing adds no children, so the next expand of that node
            // fetches again.
            getChildrenData(mValue.struId, mNode);
        }
    }

    private void getChildrenData(final String struId, final TreeNode node) {
        // The dialog stays up until the result arrives and is cancelled whether or not children
        // came back.
        final AlertDialog dialog = DialogUtil.showLoadingDialog(context, null);
        dialog.show();

        new SafeAsyncTask<Void, Void, List<TreeBean>>(context) {
            @Override
            protected List<TreeBean> doInBackground(Void... voids) {
                HttpClientService httpClientService = new HttpClientService(IconTreeItemHolder.this.context, "IconTreeItemHolder");
                return httpClientService.getDispatcherTreeChildren(struId);
            }

            @Override
            protected void onSafePostExecute(List<TreeBean> treeBeanList) {
                dialog.cancel();
                // A null or empty result leaves the node childless; each returned bean becomes a
                // new child node under the expanded node.
                if (ValidateUtil.isNotEmpty(treeBeanList)) {
                    for (TreeBean data : treeBeanList) {
                        getTreeView().addNode(node, new TreeNode(data));
                    }
                }
            }
        }.execute();
    }
}
