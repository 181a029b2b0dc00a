/*
 * Serializable record of an invoice-style entry, holding its number, amount, date, project number
 * and audit fields. The three Object fields carry any value untyped, and money is a boxed Double,
 * so it can be null as well as zero.
 */
package com.sysafen.anywher.offcial.entity;

import java.io.Serializable;

public class QrBean implements Serializable {
    public Object searchValue;
    public Object createBy;
    public String createTime;
    public Object updateBy;
    public String updateTime;
    public String remark;
    public String id;
    public String invoiceNumber;
    public Double money;
    public String invoiceDate;
    public String projectNumber;

    /**
     * Lists the fields in declaration order; null values, money included, print as null.
     */
    @Override
    public String toString() {
        return "QrBean{" +
                "searchValue=" + searchValue +
                ", createBy=" + createBy +
                ", createTime='" + createTime + '\'' +
                ", updateBy=" + updateBy +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", id='" + id + '\'' +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                ", money=" + money +
                ", invoiceDate='" + invoiceDate + '\'' +
                ", projectNumber='" + projectNumber + '\'' +
                '}';
    }
}
