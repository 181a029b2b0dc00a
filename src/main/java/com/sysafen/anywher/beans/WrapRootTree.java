/*
 * Carries tree request settings in params.map: choiceOrganType and showOrganType default to "1"
 * and isUseDataPermit to "0", while struTypeId, dataPermitType, rootid and userId start null.
 * Every value, including these flags, is a String.
 */
package com.sysafen.anywher.beans;

public class WrapRootTree {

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

        public String struTypeId;
        public String dataPermitType;
        public String choiceOrganType = "1";
        public String showOrganType = "1";
        public String isUseDataPermit = "0";
        public String rootid;
        public String userId;

    }
}
