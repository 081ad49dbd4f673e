/*
 * Starts a topic list query on a new thread, with a TopicQueryCallback that converts the client's
 * answer into a TopicQueryResult for the listener.
 */
package com.lenovo.feedback.remote;

import android.content.Context;

import com.lenovo.feedback.api2.TopicListListener;

public class TopicQuerier extends ClientBase {
	TopicQueryRequest request;
	TopicQueryListener listener;
	Context context;

	public TopicQuerier(TopicQueryRequest request, Context context,
			TopicQueryListener listener) {
		this.request = request;
		this.listener = listener;
		this.context = context;
	}

	public void query() {
		TopicListListener callback = new TopicQueryCallback(this);
		new Thread(new TopicQueryTask(this, callback)).start();
	}
}
