package com.lenovo.feedback.feedback.im;

import android.content.DialogInterface;

import com.lenovo.feedback.dialog.DialogHelper;

class DeleteOptionListener implements DialogInterface.OnClickListener {

	DeleteOptionListener(MessageLongClickListener h) {

		parent = h;
	}

	/**
	 * The chosen index is passed on so the confirm step knows which option was picked.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {

		(new DialogHelper(parent.adapter.owner.context)).confirmThen(
				"isNoWarnFlowIMLong",
				(new DeleteConfirmCallback(this, i)));
	}

	final MessageLongClickListener parent;
}
