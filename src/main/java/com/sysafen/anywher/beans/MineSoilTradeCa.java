/*
 * Holds a single session id string, with no logic around it.
 */
package com.sysafen.anywher.beans;

/**
 * caNet安全认证中心
 */
public class MineSoilTradeCa {

    public String sessionId;
}
