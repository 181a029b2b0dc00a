/*
 * Bundles request parameters with defaults limit 20, start 0, sort DISPATCH_TIME, isCancel 0 and
 * edocAttr 1, leaving every text filter null until a caller sets it.
 */
package com.sysafen.anywher.docexchange.bean;

/**
 * 功能描述: <br>发文列表需要的联网参数
 */
public class PostListParams {

    public int limit=20;
    public int start=0;
    /**
     * The default sort key matches the DISPATCH_TIME field name used in the record classes.
     */
    public String sort="DISPATCH_TIME";
    public String isCancel="0";
    public String subject;
    public String edocState;
    public String wordNumber;
    public String sendOrganName;
    public String edocAttr="1";

    @Override
    public String toString() {
        return "PostListParams{" + "limit=" + limit + ", start=" + start + ", sort='" + sort + '\'' + ", isCancel='" + isCancel + '\'' + ", subject='" + subject + '\'' + ", signState='" + edocState + '\'' + ", wordNumber='" + wordNumber + '\'' + ", sendOrganName='" + sendOrganName + '\'' + '}';
    }
}
