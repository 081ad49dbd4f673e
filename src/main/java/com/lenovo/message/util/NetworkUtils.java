package com.lenovo.message.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * The network state the message tasks check before a request: read at SDK start and again on
 * every connectivity change (NetworkChangeReceiver).
 */
public class NetworkUtils {
	/**
	 * Starts true, so requests are not held back as offline before updateNetwork first runs.
	 */
	private static boolean connected = true;
	private static String networkType = "";
	private static Context context;

	public static void updateNetwork(Context ctx) {
		// Keeps the application context rather than ctx, so an Activity passed in is not retained.
		context = ctx.getApplicationContext();
		connected = com.lenovo.feedback.util.NetworkUtils.isNetworkConnected(context);
		android.net.NetworkInfo info = null;
		try {
			info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		} catch (Exception e) {
			Logger.warn("NetworkUtils", "updateNetwork: " + e.getMessage());
		}
		// A failed lookup or no active network leaves the type empty.
		networkType = info == null ? "" : info.getTypeName();
	}

	public static boolean isConnected() {
		return connected;
	}

	/**
	 * The active network's type name, e.g. "WIFI" or "MOBILE"; empty when offline.
	 */
	public static String getNetworkType() {
		return networkType;
	}

	/**
	 * The Wi-Fi signal level (RSSI, dBm) on Wi-Fi; empty on other networks.
	 */
	public static String getSignalStrength() {
		// Compared without case against the getTypeName value kept by updateNetwork.
		if (context == null || !"WIFI".equalsIgnoreCase(networkType)) {
			return "";
		}
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return String.valueOf(wifi.getConnectionInfo().getRssi());
		} catch (Exception e) {
			return "";
		}
	}
}
