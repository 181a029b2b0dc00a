/*
 * Mirrors a reply whose only parsed value is data.code; the outer and nested toString methods
 * print it for logging.
 */
package com.sysafen.anywher.project.entity;

public class CheckUserResult {

    public Data data;

    public static class Data {
        public String code;

        @Override
        public String toString() {
            return "Data{" +
                    "code='" + code + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CheckUserResult{" +
                "data=" + data +
                '}';
    }
}
