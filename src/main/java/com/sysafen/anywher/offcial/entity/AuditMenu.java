/*
 * Plain holder for a user id and four module flags; the booleans default to false and the id to
 * null until assigned.
 */
package com.sysafen.anywher.offcial.entity;

public class AuditMenu {
    public String USERID;
    public boolean CE_MODULE;
    public boolean GR_MODULE;
    public boolean LR_MODULE;
    public boolean PROPERTY_MODULE;

    /**
     * Prints only GR_MODULE, CE_MODULE and USERID, in that order.
     */
    @Override
    public String toString() {
        return "AuditMenu{" +
                "GR_MODULE=" + GR_MODULE +
                ", CE_MODULE=" + CE_MODULE +
                ", USERID='" + USERID + '\'' +
                '}';
    }
}
