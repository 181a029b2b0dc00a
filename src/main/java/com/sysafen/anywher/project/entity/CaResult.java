/*
 * Serializable carrier for a result string, a data string and a boxed integer code that stays null
 * when the reply leaves it out.
 */
package com.sysafen.anywher.project.entity;

import java.io.Serializable;

public class CaResult implements Serializable {

    public String result;
    public String data;
    public Integer code;

    @Override
    public String toString() {
        return "CaResult{" +
                "result='" + result + "'" +
                ", data='" + data + "'" +
                ", code=" + code +
                '}';
    }
}
