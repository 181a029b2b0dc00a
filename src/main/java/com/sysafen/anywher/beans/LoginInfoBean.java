/*
 * Holds the outcome of a login: a state flag, a message, the user info, and a session id and user
 * id.
 */
package com.sysafen.anywher.beans;

public class LoginInfoBean {
    public boolean mState;
    public String mMessage;
    public UserInfo mUserInfo;
    public String sessionId;
    public String userId;

    /**
     * Getters and setters cover only the three m-prefixed fields; sessionId and userId are reached
     * only as public fields.
     */
    public boolean ismState() {
        return mState;
    }

    public void setmState(boolean mState) {
        this.mState = mState;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }



    /**
     * Leaves out sessionId and userId.
     */
    @Override
    public String toString() {
        return "LoginInfoBean{" +
                "mState=" + mState +
                ", mMessage='" + mMessage + '\'' +
                ", mUserInfo=" + mUserInfo +
                '}';
    }
}
