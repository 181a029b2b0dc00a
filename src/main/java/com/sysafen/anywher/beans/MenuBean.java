/*
 * Holds menu data: counts of items and module flags, plus a list of portal entries, each with an
 * order, count, code and name. Counts default to 0 and flags to false when they are not set.
 */
package com.sysafen.anywher.beans;

import java.util.List;

public class MenuBean {
    /**
     * Each PortalcallCount is an inner-class instance, so creating one in code needs an enclosing
     * MenuBean, as in menu.new PortalcallCount().
     */
    public List<PortalcallCount> portalcall_count;
    public boolean ybh_module;
    public int dubanList_count;
    public int daibanedoc_count;
    public boolean ducha_module;
    public boolean mobileplan;
    public boolean focus_module;
    public boolean mobilebook;
    public int newmail_count;
    public boolean sd_module;
    public int todayplan_count;

    /**
     * Prints every field, showing the portal list through each entry's own toString.
     */
    @Override
    public String toString() {
        return "MenuBean{" +
                "portalcall_count=" + portalcall_count +
                ", ybh_module=" + ybh_module +
                ", dubanList_count=" + dubanList_count +
                ", daibanedoc_count=" + daibanedoc_count +
                ", ducha_module=" + ducha_module +
                ", mobileplan=" + mobileplan +
                ", focus_module=" + focus_module +
                ", mobilebook=" + mobilebook +
                ", newmail_count=" + newmail_count +
                ", sd_module=" + sd_module +
                ", todayplan_count=" + todayplan_count +
                '}';
    }

    /**
     * Non-static, so each instance holds a reference to its enclosing MenuBean; its toString
     * prints all four of its fields.
     */
    public class PortalcallCount {
        public int commoncall_order;
        public int commoncall_count;
        public String commoncall_code;
        public String commoncall_name;

        @Override
        public String toString() {
            return "PortalcallCount{" +
                    "commoncall_order=" + commoncall_order +
                    ", commoncall_count=" + commoncall_count +
                    ", commoncall_code='" + commoncall_code + '\'' +
                    ", commoncall_name='" + commoncall_name + '\'' +
                    '}';
        }
    }
}
