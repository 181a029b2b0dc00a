/*
 * Dispatch request wrapper whose map names the document and the organs for main and copy sending.
 * Every new Params sets javaClass to ParameterSet.
 */
package com.sysafen.anywher.offcial.entity;

/**
 * @说明: 发送
 */
public class WrapEdocDispatch {
    public Params params;

    @Override
    public String toString() {
        return "WrapPost{" +
                "params=" + params +
                '}';
    }

    public static class Params {
        public String javaClass = "ParameterSet";
        public Map map;

        @Override
        public String toString() {
            return "Params{" +
                    "map=" + map +
                    '}';
        }
    }

    /**
     * Has no toString, so Params.toString prints it in Object's default form.
     */
    public static class Map {
        public String id;
        public String mainSendOrgan;
        public String copySendOrgan;
    }
}
