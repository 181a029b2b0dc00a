/*
 * Serializable record of one workflow notice step, with task, step, title, time and handler
 * details, printed in full by toString.
 */
package com.sysafen.anywher.project.entity;

import java.io.Serializable;

public class MineSoilTradeNotice implements Serializable{

    public String classify;
    /**
     * Eight fields are typed Object, so under Gson any JSON shape (null, text, number or nested
     * object) can be stored in them. toString prints these unquoted, unlike the String fields.
     */
    public Object handleUserName;
    public String stepId;
    public Object sectionCode;
    public String title;
    public Object content;
    public Object handleUserId;
    public Object sectionName;
    public Object projectCode;
    public String stepName;
    /**
     * Kept as the raw text from the reply; no date parsing happens here.
     */
    public String createTime;
    public Object files;
    public String id;
    public Object projectName;
    public String taskId;

    @Override
    public String toString() {
        return "MineSoilTradeNotice{" +
                "classify='" + classify + '\'' +
                ", handleUserName=" + handleUserName +
                ", stepId='" + stepId + '\'' +
                ", sectionCode=" + sectionCode +
                ", title='" + title + '\'' +
                ", content=" + content +
                ", handleUserId=" + handleUserId +
                ", sectionName=" + sectionName +
                ", projectCode=" + projectCode +
                ", stepName='" + stepName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", files=" + files +
                ", id='" + id + '\'' +
                ", projectName=" + projectName +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
