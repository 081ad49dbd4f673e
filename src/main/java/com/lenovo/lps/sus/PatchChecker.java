package com.lenovo.lps.sus;

import android.content.Context;

import com.lenovo.lps.sus.util.RequestBuilder;

/**
 * Decides whether a query may ask for a patch (an xdelta diff against the installed APK).
 */
public final class PatchChecker {

	/** A patch needs the installed APK of the package and a working patcher. */
	public static boolean isPatchAvailable(Context context, String pkg, String channel, String versionCode) {
		// channel and versionCode do not affect the answer. Only the patcher and the installed APK
		// path count.
		return XdeltaPatcher.isAvailable() && RequestBuilder.getInstalledFilePath(context, pkg) != null;
	}

	/** Appended to the query URL when a patch is wanted. */
	public static String getPatchTag() {
		// Starts with '&', so it must follow a parameter already in the URL.
		return "&patch=xdelta";
	}
}
