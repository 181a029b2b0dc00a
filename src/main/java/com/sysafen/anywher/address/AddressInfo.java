package com.sysafen.anywher.address;

/**
 * 通讯录信息bean
 *
 */
public class AddressInfo {
	public String mUserName;		///人员姓名
	public String mUserPhone;		///人员手机
	public String mUserQQ;			///人员qq
	public String mUserEmail;		///人员邮箱
}
