/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.sysafen.anywher.project.entity;

public class ReceiveOpinionResult {
}
