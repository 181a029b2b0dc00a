/*
 * Wraps a reply with a single payload in data, alongside many optional status and message fields,
 * and isSuccess reads only one of them, code.
 */
package com.sysafen.anywher.base.model;

public class ApiResponseBase<T> {
    public static final int STATE_SUCCESS = 1;
    public String result;
    public String msg;
    public String mgs;
    public boolean success;
    public T data;
    public int state;
    public String code;
    public int total;
    public int count;
    public boolean status;
    public String error;
    public String message;
    public String errMsg;

    /**
     * True only when code is exactly "0"; a null code or "00" gives false, and success, status and
     * state play no part.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    @Override
    public String toString() {
        return "ApiResponseBase{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", mgs='" + mgs + '\'' +
                ", success=" + success +
                ", data=" + data +
                ", state=" + state +
                ", code='" + code + '\'' +
                '}';
    }
}
