/*
 * Handles Sure in the choice dialog. A ticked checkbox disables the warning for key in
 * FeedbackManager, and then onConfirm runs.
 */
package com.lenovo.feedback.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lenovo.feedback.feedback.FeedbackManager;

class PositiveClickListener implements DialogInterface.OnClickListener {
	final DialogHelper owner;
	final CheckBox checkBox;
	final Context context;
	final String key;
	final DialogCallback callback;

	PositiveClickListener(DialogHelper owner, CheckBox checkBox, Context context, String key, DialogCallback callback) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.context = context;
		this.key = key;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		// disableWarning runs before onConfirm, so work the callback starts sees the key already
		// disabled.
		if (checkBox.isChecked()) {
			FeedbackManager.getInstance(context).disableWarning(key);
		}

		callback.onConfirm();
	}
}
