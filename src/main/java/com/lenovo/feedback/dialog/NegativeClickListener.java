package com.lenovo.feedback.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final DialogHelper owner;
	final DialogCallback callback;

	NegativeClickListener(DialogHelper owner, DialogCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	/**
	 * Cancel is reported to the callback before the dialog is dismissed.
	 */
	public void onClick(DialogInterface dialog, int which) {
		callback.onCancel();
		dialog.dismiss();
	}

	/**
	 * Back or a touch outside the dialog cancels it, which is reported the same way.
	 */
	public void onCancel(DialogInterface dialog) {
		callback.onCancel();
	}
}
