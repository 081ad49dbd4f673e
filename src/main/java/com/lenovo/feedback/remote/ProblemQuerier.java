/*
 * Starts a reply query for one topic on a new thread, pairing the request with a
 * ProblemQueryCallback that turns the client's answer into a ProblemQueryResult for the listener.
 */
package com.lenovo.feedback.remote;

import android.content.Context;

import com.lenovo.feedback.api2.ReplyListListener;

public class ProblemQuerier extends ClientBase {
	ProblemQueryRequest request;
	ProblemQueryListener listener;
	Context context;

	public ProblemQuerier(ProblemQueryRequest request, Context context,
			ProblemQueryListener listener) {
		this.request = request;
		this.listener = listener;
		this.context = context;
	}

	public void query() {
		ReplyListListener callback = new ProblemQueryCallback(this);
		new Thread(new ProblemQueryTask(this, callback)).start();
	}
}
