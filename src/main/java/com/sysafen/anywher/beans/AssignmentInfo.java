/*
 * Holds a reply whose result carries one raw string, extPropStr, plus a status flag; ExtPropStr is
 * a separate holder for two string fields, and nothing here fills it from that string.
 */
package com.sysafen.anywher.beans;

public class AssignmentInfo {
    public Result result;
    public boolean status;

    public static final class ExtPropStr {
        public String hasOptionArea;
        public String opinionHtmlField;

        @Override
        public String toString() {
            return "ExtPropStr{" +
                    "hasOptionArea='" + hasOptionArea + '\'' +
                    ", opinionHtmlField='" + opinionHtmlField + '\'' +
                    '}';
        }
    }

    public static final class Result {
        public String extPropStr;

        @Override
        public String toString() {
            return "Result{" +
                    "extPropStr='" + extPropStr + '\'' +
                    '}';
        }
    }

    /**
     * Wraps the output of result's own toString in quotes, so a null result prints as 'null'.
     */
    @Override
    public String toString() {
        return "AssignmentInfo{" +
                "result='" + result + '\'' +
                ", status=" + status +
                '}';
    }
}
