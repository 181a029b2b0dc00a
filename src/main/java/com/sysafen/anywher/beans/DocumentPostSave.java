/*
 * Carries the fields of a received document to be saved: its subject and numbers, registration and
 * cancellation data, and paired organ codes and names. Every field is a String except state, which
 * is an int, and the class has no toString or other logic.
 */
package com.sysafen.anywher.beans;

public class DocumentPostSave {
    public String copySendOrgan;
    public String copySendOrganName;
    public String cancelReason;
    public String cancelPerson;
    public String cancelTime;
    public String defaultNum;//默认收文流水号
    public String sercetLevel;
    /**
     * A String here, unlike the int printNum of DocRecDetial, so a number must be turned into text
     * before it is set.
     */
    public String printNum;
    public String edocAttr;
    public String instantLevel;
    public String approvedOrganName;
    public String id;
    public int state;
    public String smsTips;
    public String registetType;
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
    public String mobileLink;
    public String pageNum;
    public String attachPageNum;
    public String edocState;
    public String remark;
    public String deadline;
    public String mainReportOrgan;
    public String mainReportOrganName;
    public String printOrgan;//默认送印单位
    public String keepSecretLimit;
    public String printOrganName;
    public String procType;
    public String stampSeq;
    public String jointyOrganOrder;
    public String jointyOrganId;
    public String jointyOrganName;
    /**
     * isCancel and the cancel fields are free text and hold whatever string the caller sets.
     */
    public String isCancel;
    public String edocNum;//默认编号（发文编号）
}
