package com.lenovo.feedback.remote;

/**
 * Feedback submitting result asynchronously callback.
 * 
 */
public interface CommitListener {
	/**
	 * Called when the submitting result is returned.
	 * 
	 * @param result
	 *            a FeedbackResult object instance
	 */
	void onResult(FeedbackResult result);

	/**
	 * @return true if the commit should be skipped or its failure ignored
	 */
	boolean isCancelled();

}
