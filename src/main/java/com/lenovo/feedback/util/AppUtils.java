package com.lenovo.feedback.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Where this app comes from, and the device ids the feedback user id falls back to.
 */
public class AppUtils {

	/**
	 * The package that installed this app, or this app's own package when none is known.
	 */
	public static String getSourcePackage(Context context) {
		String source = null;
		try {
			source = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		} catch (Exception e) {
			Logger.debug(AppUtils.class, "getInstallerPackageName", e);
		}
		return source == null || source.length() == 0 ? context.getPackageName() : source;
	}

	public static boolean isSystemApp(PackageInfo packageInfo) {
		return packageInfo != null && packageInfo.applicationInfo != null
				&& (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * The IMEI, or null when the phone gives none (no permission, no radio).
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			Logger.debug(AppUtils.class, "getDeviceId", e);
			return null;
		}
	}

	/**
	 * The serial number, or null when unknown.
	 */
	public static String getFallbackId() {
		String serial = Build.SERIAL;
		return serial == null || Build.UNKNOWN.equals(serial) ? null : serial;
	}
}
