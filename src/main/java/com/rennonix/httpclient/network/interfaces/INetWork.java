/*
 * Contract for network checks: three availability queries and a classifier that returns a
 * NetWorkType.
 */
package com.rennonix.httpclient.network.interfaces;

public interface INetWork {
	public abstract boolean hasNetWorkActivite();

	public abstract boolean wifiNetActivite();

	public abstract boolean mobileNetActivite();

	public abstract NetWorkType getNetWorkType();

	/**
	 * All three constants carry type 1, so callers tell them apart by identity or by mName.
	 */
	public static NetWorkType NET_WROK_CMNET = new NetWorkType(1, "CMNET");

	public static NetWorkType NET_WROK_CMWAP = new NetWorkType(1, "CMWAP");

	public static NetWorkType NET_WROK_WIFI = new NetWorkType(1, "WIFI");

}
