/*
 * Wraps paging and filter values as params.map, where the Map defaults to start 0, limit 150 and
 * signState "-1", leaving edocBaseId null for the caller to set.
 */
package com.sysafen.anywher.beans;

public class WrapDistributionRecord {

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

        public int start = 0;
        public int limit = 150;
        public String signState = "-1";
        public String edocBaseId;

    }
}
