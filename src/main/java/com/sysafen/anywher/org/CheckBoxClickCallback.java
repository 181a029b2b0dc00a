/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package com.sysafen.anywher.org;

public class CheckBoxClickCallback {
}
