/*
 * Declares an empty class with no fields or methods.
 */
package com.sysafen.anywher.offcial.service;

public class GongWenDao {
}
