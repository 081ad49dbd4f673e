/*
 * Registered by RpsFeedback for connectivity-change broadcasts; each broadcast it receives makes
 * NetworkUtils re-read the device's current network state.
 */
package com.lenovo.feedback.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.message.util.Logger;
import com.lenovo.message.util.NetworkUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("RPSFeedback", "network listener onReceive.");
		NetworkUtils.updateNetwork(context);
	}
}
