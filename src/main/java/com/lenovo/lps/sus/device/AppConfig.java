/*
 * Collects the host app's identity into shared static fields: package name, label, version code
 * and name, update settings from the manifest meta-data, and MD5 digests of the installed file and
 * of its signature. Nothing loads until init supplies a Context. The first non-null Context is
 * kept for good, but every init call reloads all values from it. UpdateAffair reads packageName,
 * versionCode, fileMd5, channel and patchUpdateEnabled from here when it builds a query for the
 * app itself.
 */
package com.lenovo.lps.sus.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.lenovo.lps.sus.util.Md5Util;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

public final class AppConfig {

	static Context context = null;
	static String appLabel = null;
	static String appKey = null;
	public static String packageName = null;
	static String channel = null;
	static int versionCode = 0;
	static String versionName = null;
	static String signMd5 = null;
	static String fileMd5 = null;
	/**
	 * Null when SUS_PATCHUPDATE is absent or empty, or when loading stopped before that step;
	 * UpdateAffair.checkPatch blocks patching only on an explicit FALSE, so null behaves like
	 * allowed.
	 */
	static Boolean patchUpdateEnabled = null;

	static String META_APPKEY = "SUS_APPKEY";
	static String META_CHANNEL = "SUS_CHANNEL";
	static String META_VERTYPE = "SUS_VERTYPE";
	static String META_PATCHUPDATE = "SUS_PATCHUPDATE";

	public static void init(Context context) {
		if (AppConfig.context == null)
			AppConfig.context = context;
		if (AppConfig.context != null) {
			try {
				// The boolean result is ignored and any exception is swallowed, so after a failed
				// load some fields may be set and others may keep earlier values.
				AppConfig.loadConfig();
			} catch (Exception e) {
			}
		}
	}
	
	private static boolean loadConfig() {
		
		boolean result = false;

		if (null == AppConfig.context) {
			return result;
		}

		// Set before any step that can fail, so the package name is available even when the later
		// steps stop early.
		AppConfig.packageName = AppConfig.context.getPackageName();

		PackageManager packageManager = context.getPackageManager();
		try {
			// If the package lookup throws NameNotFoundException, the label and version fields
			// keep whatever values they had before.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				AppConfig.appLabel = packageManager.getApplicationLabel(
						packageInfo.applicationInfo).toString();
				AppConfig.versionCode = packageInfo.versionCode;
				AppConfig.versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		String metaChannel = null;
		String metaVerType = null;
		String patchUpdate = null;

		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(AppConfig.context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				Bundle bundle = applicationInfo.metaData;
				if (bundle != null) {
					AppConfig.appKey = bundle.getString(META_APPKEY);
					metaChannel = bundle.getString(META_CHANNEL);
					metaVerType = bundle.getString(META_VERTYPE);
					// Bundle.getString returns null when the stored value is not a String, such as
					// a meta-data value the manifest stored as a number.
					patchUpdate = bundle.getString(META_PATCHUPDATE);
				}
			}
		} catch (Exception e) {
		}

		// A non-empty SUS_VERTYPE overrides SUS_CHANNEL, and the result is lowercased; for
		// example, SUS_CHANNEL "Store" with SUS_VERTYPE "Beta" gives "beta".
		AppConfig.channel = metaChannel;

		if (null != metaVerType && metaVerType.length() > 0) {
			AppConfig.channel = metaVerType;
		}

		if (null != AppConfig.channel && AppConfig.channel.length() > 0) {
			AppConfig.channel = AppConfig.channel.toLowerCase();
		}

		AppConfig.fileMd5 = Md5Util.md5file(RequestBuilder.getInstalledFilePath(
				AppConfig.context, AppConfig.packageName));
		SusLog.debugLog("appFileMD5=" + AppConfig.fileMd5);

		// Returning here leaves signMd5 and patchUpdateEnabled untouched, so they keep their
		// values from any earlier load.
		if (null == AppConfig.fileMd5 || 0 == AppConfig.fileMd5.length()) {
			SusLog.errorLog("appFileMD5 is fail!");

			return result;
		}

		AppConfig.signMd5 = Md5Util.getSignatureMd5(AppConfig.context,
				AppConfig.packageName);
		SusLog.debugLog("signMD5=" + AppConfig.signMd5);
		if (null == AppConfig.signMd5 || 0 == AppConfig.signMd5.length()) {
			SusLog.errorLog("myAppSignalFileMD5 is fail!");
			return result;
		}

		// "yes" in any letter case gives true and any other non-empty text gives false; an absent
		// or empty value leaves the field as it was.
		if (null != patchUpdate && patchUpdate.length() > 0) {
			if ("yes".equals(patchUpdate.toLowerCase())) {
				patchUpdateEnabled = true;
			} else {
				patchUpdateEnabled = false;
			}

			SusLog.debugLog("ePUXML=" + patchUpdate + "; flag="
					+ patchUpdateEnabled);
		}

		result = true;
		return result;
	}
}
