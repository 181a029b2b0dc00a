/*
 * Event passing one TreeNode, held by reference, to its receivers.
 */
package com.sysafen.anywher.event;

import com.unnamed.b.atv.model.TreeNode;

public class UnitSingleCheckedChangeEvent {
	public TreeNode node;
	public UnitSingleCheckedChangeEvent(TreeNode node) {
		super();
		this.node = node;
	}

}
