/*
 * Event carrying name and id sets, the isMainUnin flag and an int type. Both sets are kept by
 * reference, so the sender's later changes show through.
 */
package com.sysafen.anywher.event;

import java.util.Set;

// 选择单位 返回
public class SelectUninEvent {

	public SelectUninEvent(Set<String> nameSet, Set<String> idSet,
			boolean isMainUnin, int type) {
		super();
		this.nameSet = nameSet;
		this.idSet = idSet;
		this.isMainUnin = isMainUnin;
		this.type = type;
	}

	public Set<String> nameSet;
	public Set<String> idSet;
	public boolean isMainUnin;
	public int type;

	/**
	 * Prints all four fields, using each set's own toString.
	 */
	@Override
	public String toString() {
		return "SelectUninEvent{" + "nameSet=" + nameSet + ", idSet=" + idSet
				+ ", isMainUnin=" + isMainUnin + ", type=" + type + '}';
	}
}
