/*
 * Runs once sending is confirmed. Without a network it only shows a toast and keeps the text.
 * Otherwise it sends the editor's untrimmed text, then clears the editor and disables the send
 * button.
 */
package com.lenovo.feedback.feedback.im;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.util.NetworkUtils;
import com.lenovo.feedback.util.ToastUtils;

class SendConfirmCallback implements DialogCallback {
	final SendClickListener listener;

	SendConfirmCallback(SendClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		if (!NetworkUtils.isNetworkAvailable(this.listener.fragment.context)) {
			ToastUtils.showNoNetwork(this.listener.fragment.context);
			return;
		}
		// The text is read from the editor at confirm time rather than captured when the button
		// was clicked.
		FeedbackIMFragment.sendReplyFor(this.listener.fragment, this.listener.fragment.editor.getEditableText().toString());
		this.listener.fragment.editor.setText("");
		this.listener.fragment.sendButton.setEnabled(false);
	}
}
