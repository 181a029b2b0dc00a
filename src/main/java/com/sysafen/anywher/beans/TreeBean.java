/*
 * Holds one tree entry as plain public fields: ids for the entry, its parent, its root and its
 * organ, plus display names and the order and level numbers. No method changes any value, and
 * toString only joins every field into one line.
 */
package com.sysafen.anywher.beans;

public class TreeBean {

    public String deptName;
    public String organId;
    public String organTypeName;
    public String parentId;
    public String struType;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it stays null until
     * assigned.
     */
    public String isLeaf;
    public String cropName;
    public String organName;
    public String organType;
    public String cropId;
    public String rootStruId;
    /**
     * Primitive ints such as this one are 0 when unset, while the String fields are null.
     */
    public int struOrder;
    public int changPositionType;
    public String struId;
    public String organCode;
    public int struLevel;
    public String struTypeName;
    public String inUseStru;
    public String inUseOrgan;
    public String struPath;
    public String shortName;
    public String deptId;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the three int fields are not, so an unset
        // String prints as 'null' and an unset int as 0.
        return "TreeBean{" +
                "deptName='" + deptName + '\'' +
                ", organId='" + organId + '\'' +
                ", organTypeName='" + organTypeName + '\'' +
                ", parentId='" + parentId + '\'' +
                ", struType='" + struType + '\'' +
                ", isLeaf='" + isLeaf + '\'' +
                ", cropName='" + cropName + '\'' +
                ", organName='" + organName + '\'' +
                ", organType='" + organType + '\'' +
                ", cropId='" + cropId + '\'' +
                ", rootStruId='" + rootStruId + '\'' +
                ", struOrder=" + struOrder +
                ", changPositionType=" + changPositionType +
                ", struId='" + struId + '\'' +
                ", organCode='" + organCode + '\'' +
                ", struLevel=" + struLevel +
                ", struTypeName='" + struTypeName + '\'' +
                ", inUseStru='" + inUseStru + '\'' +
                ", inUseOrgan='" + inUseOrgan + '\'' +
                ", struPath='" + struPath + '\'' +
                ", shortName='" + shortName + '\'' +
                ", deptId='" + deptId + '\'' +
                '}';
    }
}
