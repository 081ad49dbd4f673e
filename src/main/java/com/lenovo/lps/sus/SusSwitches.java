package com.lenovo.lps.sus;

import com.lenovo.lps.sus.device.RuntimeState;
import com.lenovo.lps.sus.task.SusSdk;
import com.lenovo.lps.sus.util.RequestBuilder;

/**
 * Static switches of the SUS SDK.
 */
public final class SusSwitches {

	/** true: the app draws its own update UI, so the SDK shows no download notification. */
	public static void setCustomUi(boolean customUi) {
		// A static switch, so it applies to every affair started after it is set.
		RuntimeState.customUi = customUi;
	}

	public static void setDebugMode(boolean debug) {
		SusSdk.setDebugEnabled(debug);
	}

	public static void setPatchUpdateEnabled(boolean enabled) {
		RequestBuilder.setPatchUpdateSupported(enabled);
	}

	public static void setSdkDisabled(boolean disabled) {
		SusSdk.setSdkDisabledByUser(disabled);
	}
}
