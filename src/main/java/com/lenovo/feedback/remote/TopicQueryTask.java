package com.lenovo.feedback.remote;

import android.text.TextUtils;

import com.lenovo.feedback.api2.TopicListListener;

/**
 * 
 * TopicQueryTask
 * 
 * 
 */
class TopicQueryTask implements Runnable {

	final TopicQuerier querier;
	final TopicListListener callback;

	TopicQueryTask(TopicQuerier querier, TopicListListener callback) {
		this.querier = querier;
		this.callback = callback;
	}

	@Override
	public void run() {
		// An empty userId queries all topics; a non-empty one queries the user's own topics, and
		// the id itself is not sent.
		if (TextUtils.isEmpty(querier.request.userId)) {
			querier.getClient(querier.context).queryAllTopics(
					querier.request.startId, querier.request.packageName,
					querier.request.bugType, this.callback);
		} else {
			querier.getClient(querier.context).queryMyTopics(
					querier.request.startId, querier.request.packageName,
					querier.request.bugType, this.callback);
		}
	}
}
