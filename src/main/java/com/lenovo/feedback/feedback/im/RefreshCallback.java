/*
 * Answers the refresh prompt. Confirming marks the feedback read and restarts pull refresh only
 * when a network is available; cancelling just ends the refresh spinner.
 */
package com.lenovo.feedback.feedback.im;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.util.NetworkUtils;

class RefreshCallback implements DialogCallback {

	RefreshCallback(FeedbackIMFragment owner) {

		this.owner = owner;
	}

	@Override
	public void onCancel() {
		owner.pullRefresh.onRefreshComplete();
	}

	@Override
	public void onConfirm() {
		owner.makeRead(false);
		if (NetworkUtils.isNetworkAvailable(owner.context))
			owner.pullRefresh.startRefresh();
	}

	final FeedbackIMFragment owner;
}
