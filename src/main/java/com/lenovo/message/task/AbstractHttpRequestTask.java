/*
 * Gates every request task: run() returns quietly, with only a debug log, unless the feedback SDK
 * is enabled and the network is connected, and only then calls doRequest().
 */
package com.lenovo.message.task;

import com.lenovo.feedback.api.RpsFeedback;
import com.lenovo.message.util.Logger;
import com.lenovo.message.util.NetworkUtils;

public abstract class AbstractHttpRequestTask implements Runnable {

	protected abstract void doRequest();

	@Override
	public void run() {

		if (!RpsFeedback.isEnabled()) {
			Logger.debug("AbstractHttpRequestTask", "SDK is not permitted.");
			return;
		}

		if (!NetworkUtils.isConnected()) {
			Logger.debug("AbstractHttpRequestTask", "network is offline.");
			return;
		}

		doRequest();
	}

}
