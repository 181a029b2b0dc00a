/*
 * Holds an item's int type, valid and state codes, along with its title, date, department, creator
 * and content.
 */
package com.sysafen.anywher.datas;

import java.util.Date;

public class DataInfo {
    public int    mType;
    public int    mValid;
    public int    mState;
    public String mTitle;
    public Date   mPubDate;
    public String mDepartment;
    public String mCreatePersoner;
    public String mContent;
}
