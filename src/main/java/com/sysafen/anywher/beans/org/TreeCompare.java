/*
 * Sorts TreeNode objects by ascending struOrder.
 */
package com.sysafen.anywher.beans.org;

import java.util.Comparator;

public class TreeCompare implements Comparator<TreeNode> {

    @Override
    public int compare(TreeNode lhs, TreeNode rhs) {
        // For example, struOrder 3 and 5 give -2, so the node with 3 sorts first.
        return lhs.struOrder - rhs.struOrder;
    }
}
