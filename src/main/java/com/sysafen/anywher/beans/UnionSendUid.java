/*
 * Carries an id, a source, and the organ id and name pairs for the login user and its Cop organ,
 * all as public Strings that start null; toString prints them in declaration order.
 */
package com.sysafen.anywher.beans;

public class UnionSendUid {

    public String id;
    public String loginUserOrganId;
    public String loginUserOrganName;
    public String loginUserCopOrganId;
    public String loginUserCopOrganName;
    public String source;

    @Override
    public String toString() {
        return "UnionSendUid{" +
                "id='" + id + '\'' +
                ", loginUserOrganId='" + loginUserOrganId + '\'' +
                ", loginUserOrganName='" + loginUserOrganName + '\'' +
                ", loginUserCopOrganId='" + loginUserCopOrganId + '\'' +
                ", loginUserCopOrganName='" + loginUserCopOrganName + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
