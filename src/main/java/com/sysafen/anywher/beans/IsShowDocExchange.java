/*
 * Holds one string, result, with no logic around it.
 */
package com.sysafen.anywher.beans;

/**
 * 电子公文系统消息通信
 */
public class IsShowDocExchange {

    public String result;

}
