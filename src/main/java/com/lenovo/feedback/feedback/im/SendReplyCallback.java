/*
 * Applies the server's answer to a reply that was shown locally while sending. The entry whose
 * time equals the send time is replaced with the message marked failed or sent, and the list is
 * redrawn either way.
 */
package com.lenovo.feedback.feedback.im;

import com.lenovo.feedback.remote.FeedbackResult;
import com.lenovo.feedback.remote.ReplyInfo;
import com.lenovo.feedback.remote.SendStatus;
import com.lenovo.feedback.remote.SubmitListener;
import com.lenovo.feedback.util.Logger;

class SendReplyCallback implements SubmitListener {

	SendReplyCallback(FeedbackIMFragment owner, ReplyInfo reply) {

		this.owner = owner;
		original = reply;
		message = original;
		// The local send time is the key used to find this reply in replyInfos when the result
		// arrives.
		localId = message.time;
	}

	@Override
	public void onResult(FeedbackResult result) {
		Logger.log(getClass(), "onRepliedFeedback");
		if (result == null || result.code != 0) {
			message.status = SendStatus.FAIL;
			for (int i = 0; i < owner.replyInfos.size(); i++) {
				ReplyInfo item = (ReplyInfo) owner.replyInfos.get(i);
				if (localId == item.time)
					owner.replyInfos.set(i, message);

			}

		} else {
			message.status = SendStatus.SUCESS;
			for (int i = 0; i < owner.replyInfos.size(); i++) {
				ReplyInfo item = (ReplyInfo) owner.replyInfos.get(i);
				if (localId == item.time) {
					owner.replyInfos.set(i, message);
					// Each matching entry triggers onReplySent, gets the server's id from
					// result.message, and has that id saved for this feedback.
					owner.feedbackService.onReplySent();
					((ReplyInfo) owner.replyInfos.get(i)).replyId = result.message;
					owner.saveReplyId(owner.feedbackInfo.id,
							result.message);
				}
			}

		}
		owner.refreshReplies(1);
	}

	final FeedbackIMFragment owner;
	ReplyInfo message;
	long localId;
	final ReplyInfo original;
}
