/*
 * Holds one form row as public fields and orders rows by ascending SHOW_ORDER. UIUtils counts
 * COLSPAN_VALUE's comma-separated pieces to size the columns, reads WIDTHVALUE as comma-separated
 * percentages and reads SHOWNAME as pipe-separated cell texts.
 */
package com.sysafen.newUI.components.utils;

/**
 * 表格的每行内容
 */
public class RowBean implements Comparable<RowBean>{
    public int SHOW_ORDER;
    public String COLSPAN_VALUE;
    public String SHOWNAME;
    public String imgUrls;
    public String WIDTHVALUE;
    public int ifshowsign;
    public String isLeader;
    public String FONTSIZE;
    public String IMGSHOWID;
    public String opinion;


    @Override
    public String toString() {
        return "RowBean{" +
                "SHOW_ORDER=" + SHOW_ORDER +
                ", COLSPAN_VALUE='" + COLSPAN_VALUE + '\'' +
                ", SHOWNAME='" + SHOWNAME + '\'' +
                ", imgUrls='" + imgUrls + '\'' +
                ", WIDTHVALUE='" + WIDTHVALUE + '\'' +
                ", ifshowsign=" + ifshowsign +
                ", isLeader='" + isLeader + '\'' +
                ", FONTSIZE='" + FONTSIZE + '\'' +
                ", IMGSHOWID='" + IMGSHOWID + '\'' +
                '}';
    }

    @Override
    public int compareTo(RowBean another) {
        // Compares the ints directly rather than subtracting them, so extreme values cannot
        // overflow; equal orders return 0, and Collections.sort keeps tied rows in their original
        // order.
        int me = this.SHOW_ORDER;
        int you = another.SHOW_ORDER;
        if (me > you) {
            return 1;
        } else if (me < you) {
            return -1;
        }else{
            return 0;
        }
    }
}
