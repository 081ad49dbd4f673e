package com.lenovo.feedback.remote;

import android.content.Context;

/**
 * A Feedback sdk client to get commit user feedback content.
 * 
 */
public class FeedbackSubmitter extends ClientBase {
	/**
	 * Feedback request object.
	 */
	FeedbackRequest request;
	/**
	 * Feedback result listener
	 */
	SubmitListener listener;
	/**
	 * A context object
	 */
	Context context;

	/**
	 * Constructor.
	 * 
	 * @param request
	 *            a feedback request object.
	 * @param context
	 *            a Context object.
	 * @param listener
	 *            a submit callback used to get asynchronous feedback notify if
	 *            any specified.
	 */
	public FeedbackSubmitter(FeedbackRequest request, Context context,
			SubmitListener listener) {
		this.request = request;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Do a feedback submitting. If a submit listener is specified we can get
	 * submitting feedback status notified asynchronously.
	 */
	public void submit() {
		// Returns at once; the send runs on a new thread, so the listener is called from that
		// thread, never the caller's.
		new Thread(new SubmitTask(this)).start();
	}
}
