/*
 * Carries a paged list reply: top-level status fields, with the items and the page count nested
 * under data and read as data.list and data.pages.
 */
package com.sysafen.anywher.base.model;

import java.util.List;

public class ApiListResponseBase<T> {
    public String result;
    public String msg;
    public int state;
    public boolean success;
    public String message;
    public ApiListResponseBase<T>.Data<T> data;

    @Override
    public String toString() {
        return "ApiResponseBase{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", state=" + state +
                '}';
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing response; its own T hides
     * the outer T, and the data field binds both to the same type.
     */
    public class Data<T> {

        public List<T> list;
        public int pages;

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    '}';
        }
    }
}
