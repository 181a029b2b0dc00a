/*
 * Event carrying uninName, uninId and isFromDetial as public fields; the constructor sets them,
 * and they are declared after it.
 */
package com.sysafen.anywher.event;

// 选择单位 返回
public class SelectSignleUninEvent {

	public SelectSignleUninEvent(String uninName, String uninId,
			boolean isFromDetial) {
		super();
		this.uninName = uninName;
		this.uninId = uninId;
		this.isFromDetial = isFromDetial;
	}

	public boolean isFromDetial;
	public String uninName;
	public String uninId;
}
