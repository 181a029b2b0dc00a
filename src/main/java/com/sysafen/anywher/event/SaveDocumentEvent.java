/*
 * Event carrying one public flag, isDistribute, set by the constructor.
 */
package com.sysafen.anywher.event;

public class SaveDocumentEvent {
	public boolean isDistribute;

	public SaveDocumentEvent(boolean isDistribute) {
		super();
		this.isDistribute = isDistribute;
	}

}
