/*
 * Holds the full detail of one received document: its subject, numbers, secrecy and urgency,
 * registration and cancellation data, and the many organs it is sent, reported, copied or printed
 * to. Organs mostly come as a field paired with a matching ...Name field, and the jointy fields
 * add an order as a third part. Every field except printNum and state is a String, and toString is
 * the only logic.
 */
package com.sysafen.anywher.beans;

import java.io.Serializable;

/**
 * Serializable, so a whole detail can be written out as one object; each field is a String or an
 * int, and both of those types serialize.
 */
public class DocRecDetial implements Serializable {
    /**
     * copySendOrgan and copySendOrganName are separate strings, so updating one leaves the other
     * as it was; the same holds for each organ pair below.
     */
    public String copySendOrgan;
    public String copySendOrganName;
    /**
     * The three cancel fields and isCancel are all strings, so a flag in isCancel is compared as
     * text, not as a boolean.
     */
    public String cancelReason;
    public String cancelPerson;
    public String cancelTime;
    public String pageNum;
    public String sercetLevel;
    /**
     * printNum is an int here but a String in DocumentPostSave, so moving it between the two needs
     * a conversion.
     */
    public int printNum;
    public String mobileLink;
    public String edocAttr;
    public String instantLevel;
    public String approvedOrganName;
    public String id;
    /**
     * state is an int and reads 0 when it is never set.
     */
    public int state;
    public String smsTips;
    public String registetType;
    public String javaClass;
    public String sendReportOrgan;
    public String sendReportOrganName;
    public String mainSendOrgan;
    public String mainSendOrganName;
    public String registePerson;
    public String registePersonName;
    public String registeTime;
    public String approvedOrgan;
    public String approvedDate;
    public String wordNumber;
    public String sendOrgan;
    public String sendOrganName;
    public String publishRange;
    public String publishRangeName;
    public String subject;
    public String attachPageNum;
    public String edocState;
    public String remark;
    public String deadline;
    public String mainReportOrgan;
    public String mainReportOrganName;
    public String printOrgan;
    public String keepSecretLimit;
    public String printOrganName;
    public String procType;
    public String stampSeq;
    /**
     * The three jointy fields are separate strings; nothing here ties an order to its id and name.
     */
    public String jointyOrganOrder;
    public String jointyOrganId;
    public String jointyOrganName;
    public String isCancel;

    /**
     * Prints all 47 fields in an order unlike the declarations; fields wrapped in quotes print a
     * null as 'null', and the rest print it as a bare null.
     */
    @Override
    public String toString() {
        return "DocRecDetial{" +
                "printOrganName=" + printOrganName +
                ", printOrgan=" + printOrgan +
                ", remark=" + remark +
                ", subject='" + subject + '\'' +
                ", wordNumber=" + wordNumber +
                ", state=" + state +
                ", sendReportOrganName=" + sendReportOrganName +
                ", mainReportOrgan=" + mainReportOrgan +
                ", edocState='" + edocState + '\'' +
                ", mainReportOrganName=" + mainReportOrganName +
                ", cancelReason=" + cancelReason +
                ", pageNum=" + pageNum +
                ", id='" + id + '\'' +
                ", mobileLink=" + mobileLink +
                ", publishRangeName=" + publishRangeName +
                ", printNum=" + printNum +
                ", publishRange=" + publishRange +
                ", stampSeq='" + stampSeq + '\'' +
                ", jointyOrganOrder=" + jointyOrganOrder +
                ", jointyOrganId=" + jointyOrganId +
                ", mainSendOrganName='" + mainSendOrganName + '\'' +
                ", approvedOrganName=" + approvedOrganName +
                ", keepSecretLimit=" + keepSecretLimit +
                ", cancelTime=" + cancelTime +
                ", copySendOrganName=" + copySendOrganName +
                ", isCancel='" + isCancel + '\'' +
                ", approvedDate=" + approvedDate +
                ", registeTime='" + registeTime + '\'' +
                ", sendOrgan='" + sendOrgan + '\'' +
                ", approvedOrgan=" + approvedOrgan +
                ", mainSendOrgan='" + mainSendOrgan + '\'' +
                ", copySendOrgan=" + copySendOrgan +
                ", registePersonName='" + registePersonName + '\'' +
                ", registetType='" + registetType + '\'' +
                ", edocAttr='" + edocAttr + '\'' +
                ", smsTips='" + smsTips + '\'' +
                ", cancelPerson=" + cancelPerson +
                ", instantLevel=" + instantLevel +
                ", javaClass='" + javaClass + '\'' +
                ", jointyOrganName=" + jointyOrganName +
                ", attachPageNum=" + attachPageNum +
                ", sercetLevel=" + sercetLevel +
                ", deadline=" + deadline +
                ", sendOrganName='" + sendOrganName + '\'' +
                ", procType='" + procType + '\'' +
                ", registePerson='" + registePerson + '\'' +
                ", sendReportOrgan=" + sendReportOrgan +
                '}';
    }
}
