/*
 * Records one opinion as five strings in one declaration: its text, time, auditor, contact phone
 * and role name; toString prints all five.
 */
package com.sysafen.anywher.beans;

public class BulidingOpinion {
    public String auditOpinion, auditTime, auditor, contactPhone, roleName;

    @Override
    public String toString() {
        return "BulidingOpinion{"
                + "auditOpinion='" + auditOpinion + '\''
                + ", auditTime='" + auditTime + '\''
                + ", auditor='" + auditor + '\''
                + ", contactPhone='" + contactPhone + '\''
                + ", roleName='" + roleName + '\''
                + '}';
    }
}
