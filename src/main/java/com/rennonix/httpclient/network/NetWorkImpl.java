/*
 * Answers connectivity questions through the Android ConnectivityManager taken from the context at
 * construction. The three boolean checks report whether the active, Wi-Fi or mobile network is
 * available. getNetWorkType classifies the active network as Wi-Fi or one of two mobile kinds,
 * chosen by the network's extra info. It returns one of the shared constants declared in INetWork.
 */
package com.rennonix.httpclient.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rennonix.httpclient.network.interfaces.INetWork;
import com.rennonix.httpclient.network.interfaces.NetWorkType;

public class NetWorkImpl implements INetWork {
	private ConnectivityManager mConnectivityManager;

	public NetWorkImpl(Context context) {
		this.mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public boolean hasNetWorkActivite() {
		boolean result = false;
		NetworkInfo localNetworkInfo = this.mConnectivityManager
				.getActiveNetworkInfo();
		if (localNetworkInfo != null) {
			result = localNetworkInfo.isAvailable();
		}

		return result;
	}

	@Override
	public boolean wifiNetActivite() {
		boolean result = false;
		NetworkInfo localNetworkInfo = this.mConnectivityManager
				.getNetworkInfo(1);
		if (localNetworkInfo != null) {
			result = localNetworkInfo.isAvailable();
		}

		return result;
	}

	@Override
	public boolean mobileNetActivite() {
		boolean result = false;
		NetworkInfo localNetworkInfo = this.mConnectivityManager
				.getNetworkInfo(0);
		if (localNetworkInfo != null) {
			result = localNetworkInfo.isAvailable();
		}

		return result;
	}

	@Override
	public NetWorkType getNetWorkType() {
		NetworkInfo localNetworkInfo = this.mConnectivityManager
				.getActiveNetworkInfo();
		if ((localNetworkInfo == null) || (!localNetworkInfo.isAvailable())) {
			return null;
		}
		int type = localNetworkInfo.getType();
		if (type == 0) {
			try {
				// On mobile, extra info "cmnet" in any letter case gives CMNET and any other value
				// gives CMWAP. A null extra info throws in toLowerCase and is caught, so it also
				// gives CMWAP.
				String localSubtypeName = localNetworkInfo.getExtraInfo();
				if (localSubtypeName.toLowerCase().equals("cmnet")) {
					return NET_WROK_CMNET;
				}else {
					return NET_WROK_CMWAP;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				return NET_WROK_CMWAP;
			}
		}else if (type == 1) {
			return NET_WROK_WIFI;
		}

		return null;
	}

}
