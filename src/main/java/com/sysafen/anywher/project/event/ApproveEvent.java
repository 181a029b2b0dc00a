/*
 * Fieldless event posted after a successful return; the list screen reloads on it and the detail
 * screen closes.
 */
package com.sysafen.anywher.project.event;

public class ApproveEvent {
}
