/*
 * Retry dialog callback: confirming reloads the activity's URL in its web view and shows the
 * loading view again; cancel does nothing.
 */
package com.lenovo.feedback.feedback;

import android.view.View;

import com.lenovo.feedback.dialog.DialogCallback;

/**
 * 确认后重新加载页面
 */
class WebTipRetryCallback implements DialogCallback {
	final WebTipActivity activity;
	
	WebTipRetryCallback(WebTipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		activity.webView.loadUrl(activity.url);
		activity.loadingView.setVisibility(View.VISIBLE);
	}
}
