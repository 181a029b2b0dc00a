/*
 * Gathers the ids, types, opinion and flags passed into an action, declared several to a line. All
 * fields are strings except ishide, a boolean that starts as false, and toString prints all 17
 * fields with the strings in quotes.
 */
package com.sysafen.anywher.beans;

public class Params {
    /**
     * Fields with the m prefix sit beside ones without it, such as folderId and dataId, so each
     * name must be used exactly as written.
     */
    public String mAssignmentId, mActDefUniqueId, mOrangId;
    public String mSubmitType, mNextActorId, folderId;
    public String mOpinion;
    public boolean ishide = false;
    public String dataId, formId, imgId, mDocumentType, mAssignmentType, mNoticeId, mSms, mID, mProcessId;

    @Override
    public String toString() {
        return "Params{" +
                "mAssignmentId='" + mAssignmentId + '\'' +
                ", mActDefUniqueId='" + mActDefUniqueId + '\'' +
                ", mOrangId='" + mOrangId + '\'' +
                ", mSubmitType='" + mSubmitType + '\'' +
                ", mNextActorId='" + mNextActorId + '\'' +
                ", folderId='" + folderId + '\'' +
                ", mOpinion='" + mOpinion + '\'' +
                ", ishide=" + ishide +
                ", dataId='" + dataId + '\'' +
                ", formId='" + formId + '\'' +
                ", imgId='" + imgId + '\'' +
                ", mDocumentType='" + mDocumentType + '\'' +
                ", mAssignmentType='" + mAssignmentType + '\'' +
                ", mNoticeId='" + mNoticeId + '\'' +
                ", mSms='" + mSms + '\'' +
                ", mID='" + mID + '\'' +
                ", mProcessId='" + mProcessId + '\'' +
                '}';
    }
}
