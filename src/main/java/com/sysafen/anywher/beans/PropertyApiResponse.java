/*
 * Has the same shape as ApiBaseResponse without success, holding a code, a status, a message and
 * two T payloads; toString omits msg and uses the ApiBaseResponse label.
 */
package com.sysafen.anywher.beans;

public class PropertyApiResponse<T> {

    public String code;
    public boolean status;
    public T data;
    public T result;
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
