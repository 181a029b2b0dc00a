/*
 * Draws one node of a single-choice unit tree, using the same layout and lazy child loading as
 * HdIconTreeItemHolder. The checkbox state is mirrored into the TreeNode's selected flag. Only
 * checking, not unchecking, posts a UnitSingleCheckedChangeEvent carrying the node itself, so
 * clearing an earlier choice is left to whoever handles that event. toggleSelectionMode redraws
 * the box from the node's flag, which lets a flag changed elsewhere show up on screen.
 */
package com.sysafen.anywher.docexchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.docexchange.bean.HdTreeBean;
import com.sysafen.anywher.event.UnitSingleCheckedChangeEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单选单位树节点adapter
 */
public class HdSelectSingleUnitAdapter extends TreeNode.BaseNodeViewHolder<HdTreeBean.Data> {
    private TextView tvValue;
    private CheckBox selectCb;
    private ImageView arrowIv;
    private TreeNode mNode;
    private HdTreeBean.Data mValue;

    public HdSelectSingleUnitAdapter(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final HdTreeBean.Data value) {
        LogUtil.d("SelectSingleUnitActivity", "in createNodeView");
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        selectCb = (CheckBox) view.findViewById(R.id.cb_select);
        arrowIv = (ImageView) view.findViewById(R.id.iv_arrow);
        tvValue.setText(value.deptName);
        //这两个对象需要用
        mNode = node;
        mValue = value;

        selectCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("SelectSingleUnitActivity","selectCb isChecked "+ isChecked);
                // The flag is set before posting, so a handler sees node.isSelected() already
                // true.
                node.setSelected(isChecked);
                if(isChecked){
                    EventBus.getDefault().post(new UnitSingleCheckedChangeEvent(node));
                }
            }
        });
        // Called after the listener is attached. A node that is already selected when its view is
        // built therefore fires the listener and posts its event again.
        selectCb.setChecked(node.isSelected());

        return view;
    }

    @Override
    public void toggle(boolean active) {
        arrowIv.setImageResource(active ? R.drawable.tree_ex : R.drawable.tree_ec);

        // As in the multi-select holder, children are requested only while the node has none, so
        // re-expanding does not add them twice.
        if (mNode.getChildren().size() == 0) {
            getChildrenData(mValue.struId, mNode, mValue.struType);
        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        selectCb.setChecked(mNode.isSelected());
    }


    /**
     * No loading dialog is shown while children load. Each returned entry becomes a child node
     * added under node through the tree view.
     */
    public void getChildrenData(String struId, TreeNode node, String type) {
        new SafeAsyncTask<Void, Void, List<HdTreeBean.Data>>(context) {
            @Override
            protected List<HdTreeBean.Data> doInBackground(Void... voids) {
                HttpClientService httpClientService = new HttpClientService(HdSelectSingleUnitAdapter.this.context, "IconTreeItemHolder");
                return httpClientService.getHdDispatcherTreeChildren(struId, type);
            }

            @Override
            protected void onSafePostExecute(List<HdTreeBean.Data> treeBeanList) {

                for (HdTreeBean.Data data : treeBeanList) {
                    TreeNode splitNode = new TreeNode(data);
                    getTreeView().addNode(node, splitNode);
                }
            }
        }.execute();
    }


}
