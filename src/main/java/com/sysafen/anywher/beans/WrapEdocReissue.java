/*
 * Holds five Strings in params.map: smstips, deadline, signOrgan, printNum and id, all null until
 * set; printNum is text, not a number.
 */
package com.sysafen.anywher.beans;

public class WrapEdocReissue {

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

        public String smstips;
        public String deadline;
        public String signOrgan;
        public String printNum;
        public String id;
    }
}
