/*
 * Event reporting a unit name, organId and whether it is now checked, in public fields.
 */
package com.sysafen.anywher.event;

public class UnitCheckedChangeEvent {
	public String unitName;
	public String organId;
	public boolean isCheck;

	public UnitCheckedChangeEvent(String unitName, String organId,
			boolean isCheck) {
		super();
		this.unitName = unitName;
		this.organId = organId;
		this.isCheck = isCheck;
	}
}
