/*
 * Event object carrying one public search string, set at construction.
 */
package com.sysafen.anywher.event;

public class AffairChangeEvent {
	public String search;

	public AffairChangeEvent(String search) {
		super();
		this.search = search;
	}
}
