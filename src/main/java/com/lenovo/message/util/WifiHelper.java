package com.lenovo.message.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lenovo.telephony.DeviceIdReader;

/**
 * The device ids the message SDK sends: the device id is the IMEI, else the serial number, else
 * the Wi-Fi MAC, and the device tag says which ("imei", "sn", "mac"). Without a MAC yet, a one-shot
 * WifiStateReceiver (wifiReceiver) waits for Wi-Fi to come on.
 */
public class WifiHelper {
	/**
	 * Registered at most once, because init only registers while this is null.
	 */
	static BroadcastReceiver wifiReceiver;
	private static Context context;
	private static String deviceId = "";
	private static String deviceTag = "mac";
	private static String macAddress = "";

	/**
	 * deviceId is chosen once here and upper-cased; afterwards only refresh changes it, and only
	 * while the tag is "mac".
	 */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		String imei = getImei(context);
		String serial = getSerialNumber();
		readMac();
		if (imei.length() > 0) {
			deviceId = imei.toUpperCase();
			deviceTag = "imei";
		} else if (serial.length() > 0) {
			deviceId = serial.toUpperCase();
			deviceTag = "sn";
		} else {
			// Colons are dropped, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". Without any MAC
			// the id stays empty until refresh finds one.
			deviceId = macAddress.replace(":", "").toUpperCase();
			deviceTag = "mac";
			// The receiver is registered only when there is no MAC at all.
			if (macAddress.length() == 0 && wifiReceiver == null) {
				wifiReceiver = new WifiStateReceiver();
				context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			}
		}
	}

	private static void readMac() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// A null MAC leaves the earlier value in place.
			if (mac != null) {
				macAddress = mac;
			}
		} catch (Exception e) {
			Logger.warn("WifiHelper", "readMac: " + e.getMessage());
		}
	}

	/**
	 * Reads the MAC again, and takes it as the device id when the id is MAC-based.
	 */
	public static void refresh() {
		// Does nothing before init.
		if (context == null) {
			return;
		}
		readMac();
		// An IMEI- or serial-based id is never replaced by the MAC.
		if ("mac".equals(deviceTag) && macAddress.length() > 0) {
			deviceId = macAddress.replace(":", "").toUpperCase();
		}
	}

	public static void onWifiEnabled() {
		refresh();
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static String getDeviceTag() {
		return deviceTag;
	}

	public static String getMacAddress() {
		return macAddress;
	}

	public static String getSerialNumber() {
		String serial = Build.SERIAL;
		// null and Build.UNKNOWN both count as no serial.
		return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
	}

	/**
	 * The IMEI; empty when the phone gives none.
	 */
	public static String getImei(Context ctx) {
		try {
			String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The IMEI of SIM slot 0 or 1; empty when the phone gives none.
	 */
	public static String getImei(Context ctx, int slot) {
		try {
			String imei = new DeviceIdReader().getSimDeviceId(ctx, slot);
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNetworkType() {
		return NetworkUtils.getNetworkType();
	}
}
