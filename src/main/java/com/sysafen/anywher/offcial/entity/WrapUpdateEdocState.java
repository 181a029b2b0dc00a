/*
 * Request wrapper for a document state change, nesting params, then map, which holds the document
 * id and the new edocState. Unlike the other wrappers, every level has its own toString.
 */
package com.sysafen.anywher.offcial.entity;

/**
 * @说明: 更改发文状态
 */
public class WrapUpdateEdocState {
    public WrapUpdateEdocState.Params params;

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
        public String edocState;

        /**
         * Quotes both values, so an unset id prints as id='null'.
         */
        @Override
        public String toString() {
            return "Map{" +
                    "id='" + id + '\'' +
                    ", edocState='" + edocState + '\'' +
                    '}';
        }
    }
}
