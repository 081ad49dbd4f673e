package com.lenovo.feedback.remote;

/**
 * Data structure of feedback submitting result.
 * 
 */
public class FeedbackResult {

	/**
	 * error code
	 */
	public int code = -1;
	/**
	 * error message
	 */
	public String message;

	/**
	 * Default constructor.
	 */
	public FeedbackResult() {
	}

	/**
	 * Initialize data fields with specified arguments.
	 * 
	 * @param code
	 *            error code.
	 * @param message
	 *            error message.
	 */
	public FeedbackResult(final int code, final String message) {
		// Success results use 0; a result built with the default constructor keeps code -1 until
		// set.
		this.code = code;
		this.message = message;
	}

}
