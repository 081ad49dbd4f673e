package com.lenovo.lps.sus;

/**
 * Stand-in for the SDK's native xdelta patcher, which can't be had here: it applies no patch, so
 * PatchChecker never asks for one and every update downloads the full APK.
 */
public final class XdeltaPatcher {

	public static boolean isAvailable() {
		return false;
	}

	/** Returns a negative result: no patch is applied. */
	public static int patch(String oldApk, String patch, String outApk) {
		return -1;
	}
}
