/*
 * Declares an empty class with no fields or methods.
 */
package com.sysafen.anywher.utils;

public class MenuUtil {

}
