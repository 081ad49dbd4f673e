package com.lenovo.lps.sus;

import android.content.Context;

import com.lenovo.lps.sus.device.AffairParams;
import com.lenovo.lps.sus.device.RuntimeState;
import com.lenovo.lps.sus.device.UpdateAffair;
import com.lenovo.lps.sus.device.UpdateAffairType;
import com.lenovo.lps.sus.task.AffairManager;
import com.lenovo.lps.sus.task.SusSdk;

/**
 * Public facade of the SUS SDK: starts update queries and downloads and holds their switches.
 * An affair's events go to the listener set when it was started.
 */
public final class PromptControl {
	private static final PromptControl instance = new PromptControl();

	/**
	 * Kept so that each new affair gets its own Forwarder around the listener set most recently.
	 */
	private static SusConfig listener = null;
	private static boolean queryPromptDisabled = false;
	private static boolean downloadPromptDisabled = false;
	private static boolean forceQuery = false;
	/**
	 * Shared by all affairs. setDownloading sets it, and any Forwarder may clear it.
	 */
	private static boolean downloading = false;

	/**
	 * Hands an affair's events to the listener that started it; a finished or failed download ends
	 * "downloading".
	 */
	private static final class Forwarder implements SusConfig {
		final SusConfig target;

		Forwarder(SusConfig target) {
			this.target = target;
		}

		@Override
		public void onUpdateNotification(ResultCode code, String msg, Object payload, long affairId) {
			// Any code whose name starts with SUS_FAIL_ ends the download state, query failures
			// included. SUS_WARNING_PENDING does not, so a query that fails to start leaves the
			// state unchanged.
			if (code == ResultCode.SUS_DOWNLOADCOMPLETE || code == ResultCode.SUS_FINISH_UPDATEAFFAIR
					|| code.name().startsWith("SUS_FAIL_")) {
				downloading = false;
			}
			// With a null target the flag is still updated, and only the forwarding is skipped.
			if (target != null) {
				target.onUpdateNotification(code, msg, payload, affairId);
			}
		}
	}

	public static PromptControl getInstance() {
		return instance;
	}

	public static void setInstallType(int type) {
		RuntimeState.installType = type;
	}

	public static void setListener(SusConfig config) {
		listener = config;
		// RuntimeState gets a separate Forwarder. A null listener clears RuntimeState.listener,
		// while start() still wraps null.
		RuntimeState.listener = config == null ? null : new Forwarder(config);
	}

	public static void setQueryPromptDisabled(boolean disabled) {
		queryPromptDisabled = disabled;
	}

	public static boolean isQueryPromptDisabled() {
		return queryPromptDisabled;
	}

	public static void setDownloadPromptDisabled(boolean disabled) {
		downloadPromptDisabled = disabled;
	}

	public static boolean isDownloadPromptDisabled() {
		return downloadPromptDisabled;
	}

	public static void setForceQuery(boolean force) {
		forceQuery = force;
	}

	public static boolean isDownloading() {
		return downloading;
	}

	public static void setDownloading(boolean value) {
		downloading = value;
	}

	/** Asks the server for the latest version of pkg; the answer comes as SUS_QUERY_RESP. */
	public static void startQuery(Context context, String pkg, int versionCode, String channel) {
		// The arguments are positional. channel fills two positions. forceQuery is read at this
		// call, so setForceQuery affects only queries started later.
		AffairParams params = new AffairParams(true,
				UpdateAffairType.SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_CUSTINPUT_QUERYLATESTVER, false, pkg,
				null, versionCode, channel, forceQuery, null, 0, 0, null, null, 0, channel, null, null, null,
				null, null, 0, false, false, true, false, false);
		start(context, params, ResultCode.SUS_WARNING_PENDING);
	}

	/** Downloads the APK that a query's SUS_QUERY_RESP described. */
	public static void startDownload(Context context, UpdateBase info) {
		// Only info carries data here; the package name, version code and channel positions are
		// all empty.
		AffairParams params = new AffairParams(true,
				UpdateAffairType.SUS_UPDATEAFFAIR_TYPE_DOWNLOAD_PATCHUPADTE_BYURL, false, null, null, 0, null,
				false, null, 0, 0, null, null, 0, null, null, null, info, null, null, 0, false, false, true,
				false, false);
		// A download that cannot start reports SUS_FAIL_DOWNLOAD_EXCEPTION, which also clears
		// downloading.
		start(context, params, ResultCode.SUS_FAIL_DOWNLOAD_EXCEPTION);
	}

	/** Creates and starts an affair; if it does not start, the listener gets failCode. */
	private static void start(Context context, AffairParams params, ResultCode failCode) {
		// Wraps the listener current at this call, so a later setListener does not redirect this
		// affair.
		SusConfig forwarder = new Forwarder(listener);
		UpdateAffair affair = SusSdk.createAffair(context, forwarder, params);
		// A return of -1 from addAffair or startPending means failure. An affair that was added
		// but did not start is removed again, so it is not left registered.
		if (affair != null && AffairManager.addAffair(affair) != -1) {
			if (affair.startPending() != -1) {
				return;
			}
			AffairManager.removeAffair(affair.affairId);
		}
		// Reached for a null affair, a failed add or a failed start. affairId is -1 because no
		// affair is running.
		forwarder.onUpdateNotification(failCode, "affair not started", null, -1);
	}
}
