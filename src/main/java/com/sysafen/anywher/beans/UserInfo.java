/*
 * Stores a user's ids, names, organ and struct ids, session id, mobile number and password. Most
 * fields are public and also have getter and setter pairs, so callers can read or write them
 * either way with the same effect. Only userMobileNumber and userShowName are private and must go
 * through their accessors.
 */
package com.sysafen.anywher.beans;

public class UserInfo {

    public String userId;
    /**
     * Private, unlike most fields here, so only getUserMobileNumber and setUserMobileNumber reach
     * it.
     */
    private String userMobileNumber;
    private String userShowName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    public String getUserShowName() {
        return userShowName;
    }

    public void setUserShowName(String userShowName) {
        this.userShowName = userShowName;
    }

    /**
     * These public fields also have accessors below; writing the field directly and calling its
     * setter have the same effect.
     */
    public String sessionId;
    public String userPwd;
    public String userStruId;
    public String userOrganName;
    public String userOrganId;
    public String userName;
    /**
     * Has no getter or setter, so callers reach it only as a public field.
     */
    public String loginUserCopOrganId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserStruId() {
        return userStruId;
    }

    public void setUserStruId(String userStruId) {
        this.userStruId = userStruId;
    }

    public String getUserOrganName() {
        return userOrganName;
    }

    public void setUserOrganName(String userOrganName) {
        this.userOrganName = userOrganName;
    }

    public String getUserOrganId() {
        return userOrganId;
    }

    public void setUserOrganId(String userOrganId) {
        this.userOrganId = userOrganId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Lists every field except loginUserCopOrganId, in an order that differs from the
        // declarations and starts with userStruId.
        return "UserInfo{" +
                "userStruId='" + userStruId + '\'' +
                ", userOrganName='" + userOrganName + '\'' +
                ", userOrganId='" + userOrganId + '\'' +
                ", userName='" + userName + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                ", userShowName='" + userShowName + '\'' +
                ", userMobileNumber='" + userMobileNumber + '\'' +
                '}';
    }
}
