/*
 * Nests a single id as params.map.id; every level starts null, so the caller builds a Map, puts it
 * in a Params and sets that on the outer object.
 */
package com.sysafen.anywher.beans;

public class WrapCopyCanceled {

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

    }
}
