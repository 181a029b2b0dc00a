/*
 * Wraps a result code string and reports success from it.
 */
package com.sysafen.anywher.docexchange.bean;

public class HdResult {

    public String code;

    /**
     * code : 0 为success
     *
     * @return boolean
     */
    public boolean isSuccess() {
        // Calling equals on the literal keeps a null code false instead of throwing; "00" or " 0"
        // are also false.
        return "0".equals(code);
    }


    @Override
    public String toString() {
        return "HdResult{" + "code='" + code + '\'' + '}';
    }
}
