/*
 * Holds one tree node: numeric id and parentOrganId, an organId string, a name, code and short
 * name, and the struOrder that TreeCompare sorts by. Equality depends on id alone.
 */
package com.sysafen.anywher.beans.org;

public class TreeNode {

    public int id;
    public String organId;
    public String organName;                      // 名称
    public int    parentOrganId;
    public int    struOrder;                      // 排序号
    public String organCode;                      // 编号
    public int    organType;
    public int    inUser;
    public String shortName;

    /**
     * Two nodes are equal when their ids match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (this.id != ((TreeNode) obj).id) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Leaves out id, struOrder and inUser, so two nodes that differ only in those fields print
        // the same.
        return "organId[" + organId + "],organName[" + organName + "],parentOrganId[" + parentOrganId + "],organType[" + organType + "],organCode[" + organCode + "],shortName[" + shortName + "]";
    }
}
