/*
 * Holds the logged-in user's name, user id and corporation, department, organ and stru ids as
 * public String fields that stay null until set, with toString the only method.
 */
package com.sysafen.anywher.docexchange.bean;

public class HdLoginUser {


    public String corporationId;
    public String corporationName;
    public String departmentId;
    public String organId;
    public String struId;
    public String userName;
    public String userId;

    @Override
    public String toString() {
        return "HdLoginUser{" + "corporationId='" + corporationId + '\'' + ", departmentId='" + departmentId + '\'' + ", organId='" + organId + '\'' + ", struId='" + struId + '\'' + ", userName='" + userName + '\'' + ", userId='" + userId + '\'' + '}';
    }
}
