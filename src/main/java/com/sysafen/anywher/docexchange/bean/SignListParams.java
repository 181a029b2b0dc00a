/*
 * Bundles request parameters with defaults limit 20, start 0, sort SIGN_TIME and isCancel 0,
 * leaving the five text filters null until a caller sets them.
 */
package com.sysafen.anywher.docexchange.bean;

/**
 * 功能描述: <br>签收列表需要的联网参数
 */
public class SignListParams {

    public int limit=20;
    public int start=0;
    public String sort="SIGN_TIME";
    public String isCancel="0";
    public String subject;
    public String signState;
    public String signCopOrgan;
    public String wordNumber;
    public String sendOrganName;

    @Override
    public String toString() {
        // Every field of this class appears in the output, filters included.
        return "SignListParams{" + "limit=" + limit + ", start=" + start + ", sort='" + sort + '\'' + ", isCancel='" + isCancel + '\'' + ", subject='" + subject + '\'' + ", signState='" + signState + '\'' + ", signCopOrgan='" + signCopOrgan + '\'' + ", wordNumber='" + wordNumber + '\'' + ", sendOrganName='" + sendOrganName + '\'' + '}';
    }
}
