/*
 * Carries query values in params.map: subject and edocType start null, isCancel and edocAttr
 * default to "1", dir to "ASC" and needTotal to true.
 */
package com.sysafen.anywher.beans;

public class WrapDocCancel {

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

        public String subject;
        public String isCancel = "1";
        public String edocAttr = "1";
        public String edocType;
        public String dir = "ASC";
        /**
         * start and limit have no initializer, so both are 0 until the caller sets them.
         */
        public int start;
        public int limit;
        public boolean needTotal = true;
    }
}
