/*
 * Holds one structure node as a state string and a Data of public fields. Data keeps no child
 * list, only its own struId with parentId, struPath, struLevel and isLeaf, so any tree has to be
 * assembled from separate nodes outside this class.
 */
package com.sysafen.anywher.docexchange.bean;

public class HdTreeBean {


    public Data data;
    public String state;

    public static class Data {

        public String deptName;
        /**
         * struOrder and struLevel are int, so a node where they were never set reads 0, which
         * cannot be told apart from a real level or order of 0.
         */
        public int struOrder;
        /**
         * Fields typed Object may hold any value, so check the runtime type before casting.
         */
        public Object positionCode;
        public Object principalId;
        public String struId;
        /**
         * isLeaf is a String, not a boolean, so leaf tests compare text and a null value needs its
         * own check.
         */
        public String isLeaf;
        public String inUseOrgan;
        public Object positionName;
        public int struLevel;
        public Object organGroup;
        public int changPositionType;
        public String organCode;
        public Object struName;
        public String struTypeName;
        public String inUseStru;
        public String cropId;
        public Object uploadFile;
        public Object struCode;
        public Object organGroupName;
        public String organTypeName;
        public Object newEmpId;
        public String struType;
        public String cropName;
        public String deptId;
        public Object principalName;
        public String parentId;
        public String struPath;
        public String organName;
        public Object parentPosition;
        public String organId;
        public String organType;
        public String shortName;

        @Override
        public String toString() {
            // Object and int fields print without quotes and String fields inside single quotes,
            // so a null String shows as 'null'.
            return "Data{" + "deptName='" + deptName + '\'' + ", struOrder=" + struOrder + ", positionCode=" + positionCode + ", principalId=" + principalId + ", struId='" + struId + '\'' + ", isLeaf='" + isLeaf + '\'' + ", inUseOrgan='" + inUseOrgan + '\'' + ", positionName=" + positionName + ", struLevel=" + struLevel + ", organGroup=" + organGroup + ", changPositionType=" + changPositionType + ", organCode='" + organCode + '\'' + ", struName=" + struName + ", struTypeName='" + struTypeName + '\'' + ", inUseStru='" + inUseStru + '\'' + ", cropId='" + cropId + '\'' + ", uploadFile=" + uploadFile + ", struCode=" + struCode + ", organGroupName=" + organGroupName + ", organTypeName='" + organTypeName + '\'' + ", newEmpId=" + newEmpId + ", struType='" + struType + '\'' + ", cropName='" + cropName + '\'' + ", deptId='" + deptId + '\'' + ", principalName=" + principalName + ", parentId='" + parentId + '\'' + ", struPath='" + struPath + '\'' + ", organName='" + organName + '\'' + ", parentPosition=" + parentPosition + ", organId='" + organId + '\'' + ", organType='" + organType + '\'' + ", shortName='" + shortName + '\'' + '}';
        }
    }
}
