/*
 * Carries filter and paging values in params.map, with defaults of signState "0", isCancel "0",
 * dir "DESC" and needTotal true; the other Strings start null.
 */
package com.sysafen.anywher.beans;

public class WrapPost {

    public Params params;

    @Override
    public String toString() {
        return "WrapPost{" +
                "params=" + params +
                '}';
    }

    public static class Params {

        public Map map;

        @Override
        public String toString() {
            return "Params{" +
                    "map=" + map +
                    '}';
        }
    }

    public static class Map {

        public String signState = "0";

        public String ID;

        public String isCancel = "0";
        public String edocState;

        /**
         * limit and start have no initializer and stay 0 until the caller sets them.
         */
        public int limit;

        /**
         * Held as a String, so a date is passed as text in whatever format the caller supplies.
         */
        public String registeTimeFrom;

        public String edocAttr;

        public int start;

        public String dir = "DESC";

        public String edocType;

        public String signCopOrgan;

        public String subject;

        public boolean needTotal = true;
    }
}
