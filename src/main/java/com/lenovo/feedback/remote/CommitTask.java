/*
 * Runs on the committer's new thread and sends the request fields and the prepared attachments as
 * one topic, with a CommitCallback bound to this task for the answer.
 */
package com.lenovo.feedback.remote;

import com.lenovo.feedback.api2.TopicCallback;

import java.util.List;

class CommitTask implements Runnable {

	final FeedbackCommitter committer;
	final List attachments;

	CommitTask(FeedbackCommitter committer, List attachments) {
		this.committer = committer;
		this.attachments = attachments;
	}

	@Override
	public void run() {
		// Cancellation is checked once, before the send, and a cancelled listener then gets no
		// call at all.
		if (committer.listener != null
				&& committer.listener.isCancelled()) {
			return;
		}
		TopicCallback callback = new CommitCallback(this);

		committer.getClient(committer.context).sendTopic(
				committer.request.content, committer.request.packageName,
				committer.request.bugTypeName, committer.request.appName,
				committer.request.versionCode, committer.request.versionName,
				committer.request.appSource, committer.request.builtIn,
				committer.request.internalVerCode, committer.request.extras, attachments,
				callback);
	}
}
