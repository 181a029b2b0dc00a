/*
 * Plain holder for one published item, with every field public and no behavior.
 */
package com.sysafen.anywher.infopub;

import java.util.Date;

public class PubInfo {
	public String mDepartment;
	public String mCreatePerson;
	public Date   mpubDate;
	public int    mPubState;  /*发布状态*/
	public String mTitle;     /*标题*/
	public String mContent;   /*内容*/
	public int    mValid;
}
