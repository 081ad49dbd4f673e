package com.lenovo.feedback.remote;

import com.lenovo.feedback.api2.ReplyCallback;

class SubmitTask implements Runnable {

	final FeedbackSubmitter submitter;

	SubmitTask(FeedbackSubmitter submitter) {
		this.submitter = submitter;
	}

	@Override
	public void run() {
		ReplyCallback callback = new SubmitCallback(this);
		// The topic id is passed first and the content second, and no attachments are sent.
		submitter
				.getClient(submitter.context)
				.sendReply(submitter.request.topicId, submitter.request.content,
						null, callback);

	}

}
