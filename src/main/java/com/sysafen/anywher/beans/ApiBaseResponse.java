/*
 * Carries a reply with a code, two flags, a message and two payload slots, data and result, both
 * of type T; toString leaves out success and msg.
 */
package com.sysafen.anywher.beans;

public class ApiBaseResponse<T> {
    public String code;
    public boolean status;
    public T data;
    public T result;
    public boolean success;
    public String msg;

    @Override
    public String toString() {
        return "ApiBaseResponse{" +
                "code='" + code + '\'' +
                ", status=" + status +
                ", data=" + data +
                ", result=" + result +
                '}';
    }
}
