/*
 * Turns a tap in a reply's options menu into a confirmation dialog. The tapped index is passed
 * unchanged to DeleteConfirmCallback, which picks resend or hide from it.
 */
package com.lenovo.feedback.feedback.im;

import android.content.DialogInterface;

import com.lenovo.feedback.dialog.DialogHelper;

class DeleteOptionListener implements DialogInterface.OnClickListener {

	DeleteOptionListener(MessageLongClickListener parent) {

		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {

		(new DialogHelper(parent.adapter.owner.context)).confirmThen(
				"isNoWarnFlowIMLong",
				(new DeleteConfirmCallback(this, which)));
	}

	final MessageLongClickListener parent;
}
