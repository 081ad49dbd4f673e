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
		// Only the user id and token are sent; page is not passed.
		querier.getClient(querier.context).queryReplies(querier.request.userId,
				querier.request.token, this.callback);
	}
}
