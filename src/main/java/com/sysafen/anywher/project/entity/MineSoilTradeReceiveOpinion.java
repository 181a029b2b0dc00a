/*
 * Plain holder for one audit opinion; the integer type and status default to 0.
 */
package com.sysafen.anywher.project.entity;

public class MineSoilTradeReceiveOpinion {

    public String id;
    public String ApproveCode;
    public String auditTime;
    public int type;
    public String auditMsg;
    public int auditStatus;

}
