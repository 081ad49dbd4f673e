package com.lenovo.feedback.remote;

import com.lenovo.feedback.api2.ReplyListListener;

/**
 * 
 * ProblemQueryTask
 * 
 */
class ProblemQueryTask implements Runnable {

	final ProblemQuerier querier;
	final ReplyListListener callback;

	ProblemQueryTask(ProblemQuerier querier, ReplyListListener callback) {
		this.querier = querier;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Only the topic id and start id are sent; page is not passed.
		querier.getClient(querier.context).queryReplies(querier.request.topicId,
				querier.request.startId, this.callback);
	}
}
