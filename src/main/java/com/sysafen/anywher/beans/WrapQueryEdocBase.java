/*
 * Holds two query Strings, ID and wordNumber, under params.map; both start null, and because Map
 * has no toString, Params.toString prints its default Object text.
 */
package com.sysafen.anywher.beans;

public class WrapQueryEdocBase {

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

        public String ID;
        public String wordNumber;
    }
}
