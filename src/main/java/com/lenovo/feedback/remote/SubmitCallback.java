/*
 * Passes the outcome of a reply send to the submitter's listener as a FeedbackResult holding the
 * topic id, with code 0 on success; with a null listener the outcome is dropped.
 */
package com.lenovo.feedback.remote;

import com.lenovo.feedback.api2.ReplyCallback;

class SubmitCallback implements ReplyCallback {

	final SubmitTask task;

	SubmitCallback(SubmitTask task) {
		this.task = task;
	}

	@Override
	public void onFail(String topicId, int code) {
		if (task.submitter.listener != null) {
			task.submitter.listener.onResult(new FeedbackResult(code, topicId));
		}
	}

	@Override
	public void onSuccess(String topicId) {
		if (task.submitter.listener != null) {
			task.submitter.listener.onResult(new FeedbackResult(0, topicId));
		}
	}

}
