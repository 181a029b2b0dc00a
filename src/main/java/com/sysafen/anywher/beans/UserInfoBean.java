/*
 * Holds mobile, role name, username and an int userId, which is 0 when unset while the String
 * fields are null; toString prints all four.
 */
package com.sysafen.anywher.beans;

public class UserInfoBean {
    public String mobile;
    public String roleName;
    public int userId;
    public String username;

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "mobile='" + mobile + '\'' +
                ", roleName='" + roleName + '\'' +
                ", userId=" + userId +
                ", username='" + username + '\'' +
                '}';
    }
}
