/*
 * Builds a flat vertical list of rows from groups of TreeNode, one row per node in group order,
 * and forwards row and checkbox clicks to an ICallBack with a toggled flag. Nodes of organType 2
 * become visible header rows. All other nodes start hidden (GONE) and are styled by type, and
 * nothing here makes them visible again. Each row and its checkbox carry the node as their tag,
 * and the row also takes the node's id as its view id, so the clicked view passed to the callback
 * identifies its node.
 */
package com.sysafen.anywher.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.org.TreeNode;
import com.sysafen.anywher.org.ICallBack;

import java.util.List;

public class TreeView {
	private Context mContext;
	private List<List<TreeNode>> mOrgCollectList;
	private ICallBack mCallBack;
	
	public TreeView(Context context, List<List<TreeNode>> list, ICallBack callBack) {
		mContext = context;
		mOrgCollectList = list;
		mCallBack = callBack;
	}
	
	/**
	 * 获取自定义好的树形结构View
	 * @return 布局View
	 */
	public View getTreeView() {
		// Groups are not separated: rows from all inner lists are appended one after another to
		// the same layout.
		LinearLayout mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tree_view, null);
		for(List<TreeNode> list : mOrgCollectList) {
			for(TreeNode treeNode : list) {
				View itemView = getItemView(treeNode);
				mLayout.addView(itemView);
			}
		}
		return mLayout;
	}
	
	/**
	 * 获取单个树节点的View
	 * @param mTreeNode 节点
	 * @return 返回每个节点自定义的View
	 */
	public View getItemView(final TreeNode mTreeNode) {
		RelativeLayout textItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.tree_item_view, null);
	    // Inflating with a null parent drops the XML root's layout params, so full width and
	    // wrap-content height are set here before the row is added.
	    textItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    final CheckBox box = (CheckBox) textItem.findViewById(R.id.tree_checkBox);
	    TextView textView = (TextView) textItem.findViewById(R.id.tree_textview);
	    ImageView log = (ImageView) textItem.findViewById(R.id.expand_log);
	    
	    textView.setText(mTreeNode.organName);
	    
	    // Row ids come from node ids, so duplicate node ids give duplicate view ids.
	    textItem.setId(mTreeNode.id);
	    textItem.setTag(mTreeNode);
	    box.setTag(mTreeNode);

	    if (mTreeNode.organType != 2) { // 人
			// Non-header rows lose the expand icon. Type 8 gets the lighter background, and every
			// other type except 2 gets the gray one.
			textItem.removeView(log);
			if (mTreeNode.organType == 8) {
				textItem.setBackgroundColor(Color.parseColor("#FFFAFA"));
			} else {
				textItem.setBackgroundColor(Color.parseColor("#BEBEBE"));
			}
			textItem.setVisibility(View.GONE);
		} else { // 部门
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(18);
			textItem.setBackgroundColor(Color.parseColor("#4682B4"));
		}
		
		textItem.setOnClickListener(new View.OnClickListener() {
			// The row and the checkbox each keep their own flag, so clicking one does not flip the
			// other. A type 2 node starts at false and its first click sends true; any other
			// node's first click sends false.
			private boolean show = mTreeNode.organType != 2; // 部门默认不展开
			
			@Override
			public void onClick(View v) {
				show = !show; // 点击屏幕点击checkbox都会触发
				mCallBack.execute(v, show);
			}
		});
		
		box.setOnClickListener(new View.OnClickListener() {
			private boolean show = mTreeNode.organType != 2; // 部门默认不展开

			@Override
			public void onClick(View v) {
				show = !show; // 点击屏幕点击checkbox都会触发
				mCallBack.execute(v, show);
			}
		});
		
	    return textItem; // 创建出textview一条组
	}
}
