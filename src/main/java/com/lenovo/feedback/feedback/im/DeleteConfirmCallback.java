/*
 * Carries out the confirmed long-press action on a reply: it either resends a failed reply or
 * hides a reply by its id.
 */
package com.lenovo.feedback.feedback.im;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.remote.SendStatus;

class DeleteConfirmCallback implements DialogCallback {

	DeleteConfirmCallback(DeleteOptionListener parent, int which) {

		this.parent = parent;
		this.which = which;
	}

	public void onCancel() {
	}

	//删除或重发本地增加的message
	public void onConfirm() {
		// For a row that is not sent, index 0 means resend. A sent row's menu holds only delete at
		// index 0, so it takes the hide branch.
		if (which == 0
				&& SendStatus.SUCESS != parent.parent.status) {
			parent.parent.adapter.owner.replyInfos
					.remove(parent.parent.message);
			parent.parent.adapter.owner.replyIds
					.remove(Long.valueOf(parent.parent.message.time));
			parent.parent.adapter.owner.visibleReplies
					.remove(parent.parent.message);
			FeedbackIMFragment.sendReplyFor(parent.parent.adapter.owner,
					parent.parent.message.content);
		} else {

			parent.parent.adapter.owner.hideReply(parent.parent.message.replyId);
			// Stores the reply's index within visibleReplies. For example, row 5 with 2 picture
			// rows gives 3.
			parent.parent.adapter.owner.position = (parent.parent.position - parent.parent.adapter.owner.pictureRows);
		}

	}

	final DeleteOptionListener parent;
	final int which;
}
