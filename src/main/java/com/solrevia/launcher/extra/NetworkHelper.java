/*
 * Static queries on the active network from ConnectivityManager: whether it is connected, whether
 * it is Wi-Fi or mobile, and its subtype. Each call fetches the active network afresh, and a null
 * active network counts as not connected.
 */
package com.solrevia.launcher.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类：基于ConnectivityManager当前活动网络
 */
public class NetworkHelper {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 返回活动网络的子类型（TelephonyManager.NETWORK_TYPE_*），无网络时为-1
	 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Unlike the other methods, this one does not check isConnected, so an active network that
		// is not connected still returns its subtype.
		return info == null ? -1 : info.getSubtype();
	}
}
