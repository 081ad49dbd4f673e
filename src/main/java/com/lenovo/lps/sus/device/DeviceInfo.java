/*
 * Collects a snapshot of device, locale, display, telephony and network details into
 * package-private static fields, and offers checks on whether the network may be used. init keeps
 * the first non-null context it is given and then calls collectDeviceInfo, which fills every field
 * from that context. Until then the fields stay null, and each later init call overwrites them.
 * canUseNetwork combines a flag value from SusSdk with the connectivity, Wi-Fi and signal-level
 * helpers below.
 */
package com.lenovo.lps.sus.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.util.InetAddressUtils;

public final class DeviceInfo {

	static Context appContext = null;
	static String identifier = null;
	static String macAddress = null;
	static String sim0Id = null;
	static String sim1Id = null;
	static String androidId = null;
	static String osVersion = null;
	static String language = null;
	static String country = null;
	static String model = null;
	static String manufacturer = null;
	static String resolution = null;
	static String densityDpi = null;
	static String buildDisplay = null;
	static String subscriberId = null;
	static String simCountryIso = null;
	static String networkCountryIso = null;
	static String ipAddress = null;
	static String dnsServer = null;
	static String networkType = null;
	static String timeZoneId = null;

	/**
	 * Replaces each character outside the allowed set with '?', so "Ω-7" becomes "?-7"; a null
	 * input makes replaceAll throw, which is caught, so null is returned.
	 */
	private static String sanitize(String s) {
		try {
			return s.replaceAll("[^0-9a-zA-Z /():,;*+=_.-]", "?");
		}
		catch (Exception ex) {
		}
		return s;
	}

	/**
	 * The do-while(false) lets a missing context break straight to returning false; otherwise
	 * every lookup runs and true is returned, while exceptions from unguarded lookups propagate to
	 * the caller.
	 */
	private static boolean collectDeviceInfo() {

		boolean success = false;

		do {

			if (appContext == null)
				break;

			resolution = getResolution(appContext);
			densityDpi = String.valueOf(getDensityDpi(appContext));
			identifier = com.lenovo.lps.sus.util.DeviceIdentity.getDeviceId();

			macAddress = getMacAddress(appContext);
			sim0Id = com.lenovo.lps.sus.util.DeviceIdProvider.getDeviceId(appContext, 0);
			sim1Id = com.lenovo.lps.sus.util.DeviceIdProvider.getDeviceId(appContext, 1);

			androidId = android.provider.Settings.Secure.getString(appContext.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			osVersion = sanitize(android.os.Build.VERSION.RELEASE);
			language = Locale.getDefault().getLanguage();
			country = Locale.getDefault().getCountry();
			model = sanitize(android.os.Build.MODEL);
			manufacturer = sanitize(android.os.Build.MANUFACTURER);
			buildDisplay = android.os.Build.DISPLAY;

			ipAddress = getLocalIpAddress();
			dnsServer = getDnsServer(appContext);

			if (null != dnsServer && dnsServer.contains(".")) {
				dnsServer = dnsServer.replace("\n", "");
				if (!com.lenovo.lps.sus.util.RequestBuilder.isNumber(dnsServer.replace(".", "")))
					dnsServer = null;
			}
			else
				dnsServer = null;

			networkType = getNetworkType(appContext);

			TelephonyManager tm = (TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			// The three telephony reads need READ_PHONE_STATE; if it is missing or a call throws,
			// the fields keep their previous values, which are null on the first run.
			try {
				if (hasPermission(appContext, "android.permission.READ_PHONE_STATE")) {
					subscriberId = tm.getSubscriberId();
					networkCountryIso = tm.getNetworkCountryIso();
					simCountryIso = tm.getSimCountryIso();
				}
			}
			catch (Exception e) {
			}

			timeZoneId = TimeZone.getDefault().getID();
			if (timeZoneId != null)
				timeZoneId = timeZoneId.trim();

			success = true;

		}
		while (false);

		return success;
	}

	/**
	 * Returns false when there is no connectivity service or no active network.
	 */
	public static boolean isNetworkAvailable(Context applicationContext) {

		ConnectivityManager connectivity = (ConnectivityManager)applicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null)
			return false;

		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

		if (networkInfo == null)
			return false;

		return networkInfo.isConnected() && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	private static boolean hasPermission(Context applicationContext, String permissionName) {

		// The check uses the package name of appContext rather than the argument's, so appContext
		// must already be set.
		int result = applicationContext.getPackageManager().checkPermission( permissionName , appContext.getPackageName());
		return result == PackageManager.PERMISSION_GRANTED;
	}

	// Get IP address:
	private static String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address in interface enumeration order and skips
		// IPv6 addresses; it returns null if none is found or a SocketException occurs.
		try {
			Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
			if (intfs == null)
				return null;

			while (intfs.hasMoreElements()) {
				NetworkInterface intf = intfs.nextElement();
				if (intf == null)
					continue;
				Enumeration<InetAddress> addrs = intf.getInetAddresses();
				if (addrs == null)
					continue;

				while (addrs.hasMoreElements()) {
					InetAddress inetAddress = addrs.nextElement();
					if (inetAddress != null && !inetAddress.isLoopbackAddress()) {
						if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		}
		catch (SocketException e) {
		}

		return null;
	}

	public static void init(Context applicationContext) {

		// Only the first non-null context is stored, so later calls with another context still
		// collect through the original one.
		if (appContext == null)
			appContext = applicationContext;
		if (appContext == null)
			return;
		collectDeviceInfo();
	}

	public static int getWifiSignalLevel(Context applicationContext) {

		WifiManager wm = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		int speed = wifiInfo.getLinkSpeed(); // Mbps
		int rssi = wifiInfo.getRssi();
		// Maps the RSSI onto five buckets, 0 to 4; the link speed is only logged.
		int level = WifiManager.calculateSignalLevel(rssi, 5);
		com.lenovo.lps.sus.util.SusLog.debugLog("WLAN level=" + level + "; speed=" + speed);
		return level;
	}

	/**
	 * Flag 1 skips the network checks and returns true, and flag 2 skips them and returns
	 * isOverloadFlag. Any other value returns false when there is no active network, when Wi-Fi is
	 * reported connected but no connected "WIFI" network is found, or when the Wi-Fi level is 0;
	 * for example, flag 0 with Wi-Fi connected at level 0 gives false.
	 */
	public static boolean canUseNetwork(Context applicationContext) {

		boolean isFlagValid = true;
		boolean checkNetwork = true;
		if (com.lenovo.lps.sus.task.SusSdk.getFlagValue() == 1)
			checkNetwork = false;
		else {
			if (com.lenovo.lps.sus.task.SusSdk.getFlagValue() == 2) {
				isFlagValid = com.lenovo.lps.sus.task.SusSdk.isOverloadFlag();
				checkNetwork = false;
			}
		}
		if (checkNetwork && (!isNetworkAvailable(applicationContext) || (isWifiConnected(applicationContext) && (!isWifiAvailable(applicationContext))) || (isWifiConnected(applicationContext) && isWifiAvailable(applicationContext) && getWifiSignalLevel(applicationContext) <= 0)))
			return false;

		return isFlagValid;
	}

	public static boolean isWifiAvailable(Context applicationContext) {

		// Scans every network for one whose type name is "WIFI" and that is connected; any
		// exception yields false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) applicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity == null)
				return false;

			NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();

			if (networkInfos == null)
				return false;

			for (int i = 0; i < networkInfos.length; i++) {
				if (networkInfos[i].getTypeName().equals("WIFI") && networkInfos[i].isConnected()) {
					return true;
				}
			}
		}
		catch (Exception e) {
		}

		return false;
	}

	public static boolean isWifiConnected(Context applicationContext) {

		ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null)
			return false;

		final android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (wifi != null && wifi.getState() == android.net.NetworkInfo.State.CONNECTED) {
			return true;
		}

		return false;
	}

	public static String getDnsServer(Context applicationContext) {
		InputStream in = null;
		Process process = null;
		String ret = null;
		// Runs the getprop shell command and reads its output in 256-byte chunks, each read
		// replacing ret; on an exception the text read so far is returned, and finally closes the
		// stream and destroys the process.
		try {
			final String command = "getprop net.dns1";
			process = Runtime.getRuntime().exec(command);

			in = process.getInputStream();
			byte[] lstBinAddress = new byte[256];

			while (true) {
				int read = in.read(lstBinAddress);
				if (-1 == read)
					break;
				ret = new String(lstBinAddress, 0, read);
			}

			return ret;
		}
		catch (IOException e) {
			return ret;
		}
		catch (Exception e) {
			return ret;
		}
		finally {
			if (null != in) {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
			if (null != process)
				process.destroy();
		}
	}

	private static int getDensityDpi(Context applicationContext) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	/**
	 * Reports width x height in the rotation-0 orientation, using reflected raw sizes when both
	 * are positive and display metrics otherwise; for example, at ROTATION_90 with metrics of
	 * 1280x720 and no raw sizes, the result is "720x1280".
	 */
	@SuppressWarnings("deprecation")
	private static String getResolution(Context applicationContext) {
		int eqw = 0;
		int eqh = 0;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int orientation = wm.getDefaultDisplay().getOrientation();
		Display display = wm.getDefaultDisplay();
		int rawWidth = 0;
		int rawHeight = 0;
		// Raw display size is looked up by reflection
		try {
			// Any reflection failure leaves rawWidth and rawHeight at 0, which selects the metrics
			// fallback below.
			Class<?> c = Class.forName("android.view.Display");
			if (c != null) {
				Method method = c.getMethod("getRawWidth");
				if (method != null) {
					rawWidth = (Integer) method.invoke(display);
				}
				method = c.getMethod("getRawHeight");
				if (method != null) {
					rawHeight = (Integer) method.invoke(display);
				}
			}
		}
		catch (ClassNotFoundException e) {
		}
		catch (SecurityException e) {
		}
		catch (NoSuchMethodException e) {
		}
		catch (IllegalArgumentException e) {
		}
		catch (IllegalAccessException e) {
		}
		catch (InvocationTargetException e) {
		}
		catch (Exception e) {
		}

		if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
			if (rawWidth > 0 && rawHeight > 0) {
				eqw = rawWidth;
				eqh = rawHeight;
			}
			else {
				eqw = dm.widthPixels;
				eqh = dm.heightPixels;
			}
		}
		else {
			if (rawWidth > 0 && rawHeight > 0) {
				eqw = rawHeight;
				eqh = rawWidth;
			}
			else {
				eqw = dm.heightPixels;
				eqh = dm.widthPixels;
			}
		}
		return "" + eqw + "x" + eqh;
	}

	/**
	 * Returns null when the Wi-Fi service or connection info is missing, or when any call throws.
	 */
	private static String getMacAddress(Context applicationContext) {
		String macAddress = null;
		try {
			WifiManager wm = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null) {
					macAddress = wi.getMacAddress();
				}
			}
		}
		catch (Exception ex) {
		}
		return macAddress;
	}

	/**
	 * Returns "WIFI"; "2G" for EDGE, GPRS or CDMA; "3G4G" for other connected mobile subtypes;
	 * "OFFLINE" when there is no active network or it is unavailable; and "UNKNOW" when it is
	 * available but neither Wi-Fi nor connected mobile.
	 */
	private static String getNetworkType(Context applicationContext) {
		ConnectivityManager con = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aNet = con.getActiveNetworkInfo();
		boolean networkOnline = false;
		String strNetworkType = "UNKNOW";
		if (aNet != null) {
			networkOnline = aNet.isAvailable();
		}
		if (networkOnline == true) {
			int netType = aNet.getType();
			int netSubtype = aNet.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				strNetworkType = "WIFI";
			}
			else if (netType == ConnectivityManager.TYPE_MOBILE && aNet.isConnected()) {
				switch (netSubtype) {
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						strNetworkType = "2G";
						break;
					default:
						strNetworkType = "3G4G";
						break;
				}
			}
		}
		else {
			strNetworkType = "OFFLINE";
		}
		return strNetworkType;
	}

}
