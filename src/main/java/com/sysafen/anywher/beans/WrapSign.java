/*
 * Holds an id and a pk as Strings in params.map; params and map both start null, so the caller
 * must create the Params and Map objects.
 */
package com.sysafen.anywher.beans;

public class WrapSign {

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
        public String pk;
    }
}
