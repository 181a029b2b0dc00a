/*
 * Holds one schedule entry, with its id, title, details and start and end dates; compareTo reports
 * every pair as equal.
 */
package com.sysafen.anywher.sehedule;

import java.util.Date;

public class ScheduleInfo implements Comparable {
	public Date mFrom;
	
	public Date mTo;
	
	public String mPlanId;

	public String mScheduleTitle;
	
	public String mScheduleDetails;

	@Override
	public int compareTo(Object another) {
		return 0;
	}
}
