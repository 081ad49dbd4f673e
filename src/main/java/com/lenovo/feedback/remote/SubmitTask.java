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
		// Content is passed first and title second, and no third value is sent; keep this order if
		// the call changes.
		submitter
				.getClient(submitter.context)
				.sendReply(submitter.request.content, submitter.request.title,
						null, callback);

	}

}
