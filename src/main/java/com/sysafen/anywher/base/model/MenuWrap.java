/*
 * Pairs one payload in result with a status flag; toString prints both.
 */
package com.sysafen.anywher.base.model;

public class MenuWrap<T> {
    public T result;
    public boolean status;

    @Override
    public String toString() {
        return "MenuWrap{" +
                "result=" + result +
                ", status=" + status +
                '}';
    }
}
