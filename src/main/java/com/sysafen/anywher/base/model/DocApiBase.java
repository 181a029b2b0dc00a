/*
 * Holds a list reply whose items sit in rows, with total, javaClass and success beside them;
 * toString prints all four fields.
 */
package com.sysafen.anywher.base.model;

import java.util.List;

public class DocApiBase<T> {
    public int total;
    public String javaClass;
    public List<T> rows;
    public boolean success;

    @Override
    public String toString() {
        return "DocApiBase{" +
                "total=" + total +
                ", javaClass='" + javaClass + '\'' +
                ", rows=" + rows +
                ", success=" + success +
                '}';
    }
}
