/*
 * Holds the detail of one document as a state string and a Data of public fields. The outer class
 * and Data are both Serializable, so the whole object can pass through Java serialization. Data
 * has no behaviour besides a toString over its fields.
 */
package com.sysafen.anywher.docexchange.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes copies serialized earlier fail to load with InvalidClassException.
 */
public class HdDocRecDetial implements Serializable {


    public Data data;
    public String state;

    /**
     * Must stay Serializable along with the outer class, or serializing an HdDocRecDetial whose
     * data is non-null throws NotSerializableException.
     */
    public static class Data implements Serializable {

        /**
         * Object-typed fields like this one are serialized by their runtime value, so whatever is
         * stored in them must itself be Serializable or writing the object fails.
         */
        public Object printOrgan;
        public Object publishRangeName;
        public Object keepSecretLimit;
        public Object sendReportOrgan;
        public Object mainReportOrganName;
        public String approvedOrgan;
        public Object publishRange;
        public String subject;
        public String edocAttr;
        public String printOrganName;
        public String registePersonName;
        public String approvedOrganName;
        public String remark;
        public String cancelPerson;
        public String sendReportOrganName;
        public String instantLevel;
        public String registePerson;
        public String registeTime;
        public String copySendOrganName;
        public String smsTips;
        public Object mainReportOrgan;
        public String id;
        public Object sercetLevel;
        public String sendOrgan;
        public Object jointyOrganId;
        public Object cancelReason;
        public String deadline;
        public String edocState;
        public Object jointyOrganName;
        /**
         * isCancel is a String rather than a boolean, so it has to be compared as text, and a null
         * value needs its own check.
         */
        public String isCancel;
        /**
         * printNum is Object and pageNum and attachPageNum are String, so any arithmetic on page
         * or print counts needs a type check or parse first.
         */
        public Object printNum;
        public String stampSeq;
        public Object copySendOrgan;
        public String mainSendOrgan;
        public String registetType;
        public String pageNum;
        public String jointyOrganOrder;
        public String mobileLink;
        public String approvedDate;
        public String wordNumber;
        public String sendOrganName;
        public String mainSendOrganName;
        public String attachPageNum;
        public String cancelTime;
        public String procType;

        @Override
        public String toString() {
            // Some String fields print inside single quotes and others print bare, so the same
            // null can appear as 'null' or as null depending on the field.
            return "Data{" + "printOrgan=" + printOrgan + ", publishRangeName=" + publishRangeName + ", keepSecretLimit=" + keepSecretLimit + ", sendReportOrgan=" + sendReportOrgan + ", mainReportOrganName=" + mainReportOrganName + ", approvedOrgan=" + approvedOrgan + ", publishRange=" + publishRange + ", subject='" + subject + '\'' + ", edocAttr='" + edocAttr + '\'' + ", printOrganName=" + printOrganName + ", registePersonName='" + registePersonName + '\'' + ", approvedOrganName=" + approvedOrganName + ", remark=" + remark + ", cancelPerson=" + cancelPerson + ", sendReportOrganName=" + sendReportOrganName + ", instantLevel='" + instantLevel + '\'' + ", registePerson='" + registePerson + '\'' + ", registeTime='" + registeTime + '\'' + ", copySendOrganName=" + copySendOrganName + ", smsTips='" + smsTips + '\'' + ", mainReportOrgan=" + mainReportOrgan + ", id='" + id + '\'' + ", sercetLevel=" + sercetLevel + ", sendOrgan='" + sendOrgan + '\'' + ", jointyOrganId=" + jointyOrganId + ", cancelReason=" + cancelReason + ", deadline=" + deadline + ", edocState='" + edocState + '\'' + ", jointyOrganName=" + jointyOrganName + ", isCancel='" + isCancel + '\'' + ", printNum=" + printNum + ", stampSeq='" + stampSeq + '\'' + ", copySendOrgan=" + copySendOrgan + ", mainSendOrgan='" + mainSendOrgan + '\'' + ", registetType='" + registetType + '\'' + ", pageNum=" + pageNum + ", jointyOrganOrder=" + jointyOrganOrder + ", mobileLink=" + mobileLink + ", attachPageNum=" + attachPageNum + ", approvedDate='" + approvedDate + '\'' + ", wordNumber=" + wordNumber + ", sendOrganName='" + sendOrganName + '\'' + ", mainSendOrganName='" + mainSendOrganName + '\'' + ", cancelTime=" + cancelTime + ", procType='" + procType + '\'' + '}';
        }
    }


}
