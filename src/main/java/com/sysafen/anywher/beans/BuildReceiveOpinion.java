/*
 * Records one audit opinion with its status, message, time, contact details and step; toString
 * prints every field.
 */
package com.sysafen.anywher.beans;

public class BuildReceiveOpinion {
    public String auditMsg;
    public String auditTime;
    public String contact;
    public String contactPhone;
    public String ApproveCode;
    /**
     * auditStatus, isSendSMS, step and type are ints, so an unset value reads as 0 and cannot be
     * told apart from a real 0.
     */
    public int auditStatus;
    public String id;
    public int isSendSMS;
    public int step;
    public int type;

    @Override
    public String toString() {
        return "BuildReceiveOpinion{"
                + "id='" + id + '\''
                + ", auditStatus=" + auditStatus
                + ", auditMsg='" + auditMsg + '\''
                + ", auditTime='" + auditTime + '\''
                + ", contact='" + contact + '\''
                + ", contactPhone='" + contactPhone + '\''
                + ", ApproveCode='" + ApproveCode + '\''
                + ", step=" + step
                + ", isSendSMS=" + isSendSMS
                + ", type=" + type
                + '}';
    }
}
