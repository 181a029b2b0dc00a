/*
 * Cancel request wrapper: params, then map, carrying one id, an ids value and the cancel reason.
 */
package com.sysafen.anywher.offcial.entity;

public class WrapEdocCancel {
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
        public String id;
        /**
         * Here ids is a single String, unlike the List form in WrapDetail.
         */
        public String ids;
        public String cancelReason;
    }
}
