/*
 * Holds a javaClass string and a map whose type declares no fields.
 */
package com.sysafen.anywher.beans;

public class SuccessResult {
    public String javaClass;
    public Map map;


    public class Map {
    }
}
