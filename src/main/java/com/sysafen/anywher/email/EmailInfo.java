/*
 * Plain holder for one mail's id, state (starting at 0), title, sender, receiver, date, type and
 * content.
 */
package com.sysafen.anywher.email;

import java.util.Date;

public class EmailInfo {
	public int mEmailId;
	public int mState = 0;
	public String mEmailTitle;
	public String mFrom;
	public String mTo;
	public Date mDoneDate;

	public int mType;
	public String mEmailContent;

}
