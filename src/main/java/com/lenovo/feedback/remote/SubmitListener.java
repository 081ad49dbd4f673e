package com.lenovo.feedback.remote;

/**
 * Feedback submitting result asynchronously callback.
 *
 */
public interface SubmitListener {
	/**
	 * Called when the submitting result is returned.
	 * 
	 * @param result
	 *            a FeedbackResult object instance
	 */
	void onResult(FeedbackResult result);
}
