/*
 * Builds a nested request body of params and context objects, each tagged with a javaClass string
 * and a length.
 */
package com.sysafen.anywher.project.entity;

public class OpinionParam {

    public Params params;

    public Context context;

    public static class Params {

        public Map map;
        public String javaClass = "org.loushang.next.data.ParameterSet";
        public int length;

        @Override
        public String toString() {
            return "Params{" +
                    "map=" + map +
                    ", length=" + length +
                    ", javaClass='" + javaClass + '\'' +
                    '}';
        }
    }

    public static class Context {

        public int length = 0;
        public String javaClass = "HashMap";
        public Object map;
    }

    /**
     * Query filters with paging defaults of start 0, limit 20 and needTotal true; filter fields
     * left unset stay null.
     */
    public static class Map {

        public String optionTemplate;
        public String BUSINESS_TYPE;
        public String processId;
        public String memberId;
        public int start = 0;
        public int limit = 20;
        public boolean needTotal = true;
    }

    /**
     * Prints under the label WrapDocPost, not this class name, so search logs for that label.
     */
    @Override
    public String toString() {
        return "WrapDocPost{" +
                "params=" + params +
                ", context=" + context +
                '}';
    }
}
