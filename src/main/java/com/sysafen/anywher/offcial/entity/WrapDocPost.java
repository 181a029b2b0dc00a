/*
 * Request body for the document list query, with a params part holding the filter map and a
 * context part. The map carries the text filters, the procType, and start plus limit for paging.
 * Params and Context both have javaClass and length fields that are left unset here.
 */
package com.sysafen.anywher.offcial.entity;

public class WrapDocPost {
    public Params params;
    public Context context;

    @Override
    public String toString() {
        return "WrapDocPost{" +
                "params=" + params +
                ", context=" + context +
                '}';
    }

    public static class Params {
        public Map map;
        /**
         * Left at 0 unless the caller sets it.
         */
        public int length;
        public String javaClass;

        @Override
        public String toString() {
            return "Params{" +
                    "map=" + map +
                    ", length=" + length +
                    ", javaClass='" + javaClass + '\'' +
                    '}';
        }
    }

    /**
     * Has no toString, so WrapDocPost.toString prints context in Object's default class-and-hash
     * form.
     */
    public static class Context {
        public String javaClass;
        public int length;
    }

    public static class Map {
        // 主题
        public String subject;
        // 编号
        public String wordnum;
        // 收发序号 "doSeriNo":"110200000023-01-N-190115"
        public String doSeriNo;
        // 起草用户
        public String drafterId;
        // 起草单位
        public String drafterOrgan;
        // 来文单位
        public String comeOrgan;
        /**
         * Kept as a String, not a boolean.
         */
        public String onlyEdoc;
        // 收文：DCWORK_EDOC_REGISTER ;"发文：DCWORK_EDOC_SEND"
        public String procType;
        // 起始位置
        public int start;
        // 返回条目数，例如 10 返回值返回10条数据
        public int limit;
        /**
         * Defaults to false when not set.
         */
        public boolean needTotal;

        /**
         * Quotes each String value and prints start, limit and needTotal bare.
         */
        @Override
        public String toString() {
            return "Map{" +
                    "subject='" + subject + '\'' +
                    ", wordnum='" + wordnum + '\'' +
                    ", doSeriNo='" + doSeriNo + '\'' +
                    ", drafterId='" + drafterId + '\'' +
                    ", drafterOrgan='" + drafterOrgan + '\'' +
                    ", comeOrgan='" + comeOrgan + '\'' +
                    ", onlyEdoc='" + onlyEdoc + '\'' +
                    ", procType='" + procType + '\'' +
                    ", start=" + start +
                    ", limit=" + limit +
                    ", needTotal=" + needTotal +
                    '}';
        }
    }
}
