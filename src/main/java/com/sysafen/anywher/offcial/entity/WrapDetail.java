/*
 * Request wrapper nesting params, then map, then the fields of a single document action: number,
 * print count, cancel reason, sign state, opinion and the document id. The map also has an ids
 * list for actions on several documents.
 */
package com.sysafen.anywher.offcial.entity;

import java.util.List;

public class WrapDetail {
    public WrapDetail.Params params;

    @Override
    public String toString() {
        return "WrapPost{" +
                "params=" + params +
                '}';
    }

    /**
     * Map has no toString of its own, so this prints the nested map in Object's default form.
     */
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

        /*该值的含义是：编号 不存在传 ""  不为重复传""*/
        public String wordNum;

        /*该值的含义是：已减少的打印份数*/
        public String newPrintNum;

        /*该值的含义是：取消原因*/
        public String cancelReason;

        public String signState;

        /*该值的含义是：签字意见*/
        public String opinion;

        /*该值的含义是：公文 id */
        public String ID;

        public List<String> ids;
    }
}
