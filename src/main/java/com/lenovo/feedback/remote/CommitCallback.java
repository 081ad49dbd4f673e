/*
 * Relays the outcome of a topic send to the committer's listener as a FeedbackResult: code 0 with
 * the topic id on success, or the reported code on failure.
 */
package com.lenovo.feedback.remote;

import com.lenovo.feedback.api2.TopicCallback;
import com.lenovo.feedback.util.Logger;

class CommitCallback implements TopicCallback {

	final CommitTask task;

	CommitCallback(CommitTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String topicId) {
		if (task.committer.listener != null) {
			task.committer.endTime = System.currentTimeMillis();
			Logger.debug(FeedbackCommitter.class,
					"onCommitedFeedback(onSendTopicSuccess) ，takes time："
							+ (task.committer.endTime - task.committer.startTime)
							+ "ms");
			task.committer.listener
					.onResult(new FeedbackResult(0, topicId));
		}
	}

	@Override
	public void onFail(String topicId, int code) {
		if (task.committer.listener != null) {
			// A cancelled listener gets no failure result, while success is delivered without this
			// check.
			if (task.committer.listener.isCancelled()) {
				return;
			}
			task.committer.listener.onResult(new FeedbackResult(code,
					topicId));
		}
	}
}
