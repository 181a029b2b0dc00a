/*
 * Event carrying a name set and the isMainUnin flag; the set is stored by reference, not copied.
 */
package com.sysafen.anywher.event;

import java.util.Set;

public class SelectUninDetialEvent {

	public SelectUninDetialEvent(Set<String> nameSet, boolean isMainUnin) {
		super();
		this.nameSet = nameSet;
		this.isMainUnin = isMainUnin;
	}

	public Set<String> nameSet;
	public boolean isMainUnin;
}
