/*
 * Nests a Record as params.map.record; the Record defaults javaClass to "Record" and id to "1001",
 * and leaves state and the DocumentPostSave data for the caller to set.
 */
package com.sysafen.anywher.beans;

public class WrapDocSave {

    public Params params;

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
        public Record record;
    }

    public static class Record {
        public String javaClass = "Record";
        public String state;
        public String id = "1001";
        public DocumentPostSave data;


    }

}
