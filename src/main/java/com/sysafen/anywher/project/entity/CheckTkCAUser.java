/*
 * Login reply holder; the notice list screen reads only token, stores it in preferences and then
 * loads the project list.
 */
package com.sysafen.anywher.project.entity;

public class CheckTkCAUser {
    public String code;
    public String token;
    public String message;

    @Override
    public String toString() {
        return "CheckTkCAUser{" +
                "code='" + code + '\'' +
                ", token='" + token + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
