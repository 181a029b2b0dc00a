/*
 * Holder pairing a numeric type with a name. Both fields are public and mutable.
 */
package com.rennonix.httpclient.network.interfaces;

public class NetWorkType {
	public String mName;
	public int mType;

	public NetWorkType(int type, String name) {
		this.mType = type;
		this.mName = name;
	}
}
