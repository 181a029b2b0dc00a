/*
 * Records one audit step by number, role and user; toString shows only roleName and step.
 */
package com.sysafen.anywher.beans;

public class AuditStep {
    public int step;
    public String roleName, userId, username;

    @Override
    public String toString() {
        return "AuditStep{"
                + "roleName='" + roleName + '\''
                + ", step=" + step
                + '}';
    }
}
