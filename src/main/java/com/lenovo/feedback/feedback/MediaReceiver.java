package com.lenovo.feedback.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Follows the storage card: without it the log and photo sections are hidden and the log is not
 * sent; when it comes back they show again.
 */
class MediaReceiver extends BroadcastReceiver {
	final FeedbackActivity activity;

	MediaReceiver(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every action other than ACTION_MEDIA_MOUNTED is treated as the card being gone.
		boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
		activity.logLayout.setVisibility(mounted ? View.VISIBLE : View.GONE);
		activity.photoGrid.setVisibility(mounted ? View.VISIBLE : View.GONE);
		if (!mounted) {
			activity.logCheckBox.setChecked(false);
		}
		// Recomputed after the log box is unchecked, so the shown usage no longer counts the log.
		activity.updateDataUsage();
	}
}
