/*
 * Draws one node of the multi-select unit tree used by HdSelectUnitActivity: a name, an expand
 * arrow and a checkbox. Checking a box ticks the node's loaded children and posts a
 * UnitCheckedChangeEvent for each child and for the node itself, which the activity collects into
 * its selection sets. Children are not in the initial data. The first time a childless node is
 * expanded, toggle fetches them in the background and adds them to the tree view under that node.
 */
package com.sysafen.anywher.docexchange.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.docexchange.bean.HdTreeBean;
import com.sysafen.anywher.event.UnitCheckedChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择机构页面树节点类adapter
 */
public class HdIconTreeItemHolder extends TreeNode.BaseNodeViewHolder<HdTreeBean.Data> {
    private TextView tvValue;
    private CheckBox selectCb;
    private ImageView arrowIv;
    /**
     * Stored so toggle, which receives only the expanded state, knows which node to fill and which
     * struId and struType to request.
     */
    private TreeNode mNode;

    private HdTreeBean.Data mValue;
    /**
     * Used for the loading dialog shown while children are fetched.
     */
    private Context mContext;

    public HdIconTreeItemHolder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createNodeView(final TreeNode node, final HdTreeBean.Data value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        selectCb = (CheckBox) view.findViewById(R.id.cb_select);
        arrowIv = (ImageView) view.findViewById(R.id.iv_arrow);

        tvValue.setText(value.deptName);

        mNode = node;
        mValue = value;
        selectCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //勾选状态同步到所有子节点
                List<TreeNode> mTreeBeanList = node.getChildren();
                // Only children that are already loaded are affected. A child whose state actually
                // changes also fires its own listener, so the change spreads down through loaded
                // descendants. Each child can therefore be reported more than once, and the
                // activity's sets absorb the repeats.
                for (TreeNode splitNode : mTreeBeanList) {
                    CheckBox view = (CheckBox) splitNode.getViewHolder().getView().findViewById(R.id.cb_select);
                    view.setChecked(isChecked);
                    HdTreeBean.Data mItemData = (HdTreeBean.Data) splitNode.getValue();
                    LogUtil.e("HdIconTreeItemHolder", "click " + mItemData.organId);
                    EventBus.getDefault().post(new UnitCheckedChangeEvent(mItemData.deptName, mItemData.organId, isChecked));

                }
                // The box already holds this state, so CompoundButton does not fire the listener
                // again here.
                selectCb.setChecked(isChecked);
                EventBus.getDefault().post(new UnitCheckedChangeEvent(value.deptName, value.organId, isChecked));
                LogUtil.e("HdIconTreeItemHolder", "click 22" + value.organId);

            }
        });


        return view;
    }

    @Override
    public void toggle(boolean active) {
        // tree_ex marks an expanded node and tree_ec a collapsed one.
        arrowIv.setImageResource(active ? R.drawable.tree_ex : R.drawable.tree_ec);

        // Fetching only when there are no children keeps re-expansion from adding duplicates. A
        // unit that truly has no children is requested again on each expansion.
        if (mNode.getChildren().size() == 0) {
            getChildrenData(mValue.struId, mNode, mValue.struType);
        }
    }


    public void getChildrenData(String struId, TreeNode node, String type) {
        AlertDialog dialog = DialogUtil.showLoadingDialog(mContext, null);
        dialog.show();

        new SafeAsyncTask<Void, Void, List<HdTreeBean.Data>>(context) {
            @Override
            protected List<HdTreeBean.Data> doInBackground(Void... voids) {
                HttpClientService httpClientService = new HttpClientService(HdIconTreeItemHolder.this.context, "IconTreeItemHolder");
                return httpClientService.getHdDispatcherTreeChildren(struId, type);
            }

            @Override
            protected void onSafePostExecute(List<HdTreeBean.Data> treeBeanList) {
                // Cancelled as soon as any result arrives, before its content is checked.
                dialog.cancel();
                if (ValidateUtil.isNotEmpty(treeBeanList)) {
                    for (HdTreeBean.Data data : treeBeanList) {
                        TreeNode splitNode = new TreeNode(data);
                        // Adding through the tree view creates and shows the child's view under
                        // node. An empty result adds nothing and leaves the node childless.
                        getTreeView().addNode(node, splitNode);
                    }
                }
            }
        }.execute();
    }

}
