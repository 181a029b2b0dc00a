/*
 * Count per notice type. sum is text, and toString quotes the int type as if it were a string.
 */
package com.sysafen.anywher.project.entity;

import java.io.Serializable;

public class NoticeTypeSumList implements Serializable{

    public String sum;
    public int type;
    public String typename;

    @Override
    public String toString() {
        return "NoticeTypeSumList{" +
                "sum='" + sum + '\'' +
                ", type='" + type + '\'' +
                ", typename='" + typename + '\'' +
                '}';
    }
}
