/*
 * Holds a session id, a result string and an int code; toString prints JSESSIONID under the label
 * jsessionId.
 */
package com.sysafen.anywher.beans;

/**
 * 同步ca信息实体类
 */
public class SynCaInfoResult {
    public String JSESSIONID;
    public String result;
    public int code;

    @Override
    public String toString() {
        return "SynCaInfoResult{" +
                "jsessionId='" + JSESSIONID + '\'' +
                ", result='" + result + '\'' +
                ", code=" + code +
                '}';
    }
}
