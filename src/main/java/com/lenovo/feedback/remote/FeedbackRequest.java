package com.lenovo.feedback.remote;

/**
 * Data structure of feedback request.
 * 
 */
public class FeedbackRequest {

	/**
	 * user request id
	 */
	public long requestId = -1;

	/**
	 * Feedback content.
	 */
	public String content;
	/**
	 * User contact method.
	 */
	public String contact;
	/**
	 * Title for feedback.
	 */
	public String title;
	/**
	 * Extra info for feedback.
	 */
	public String extra;
	/**
	 * path of log that we need to upload together
	 */
	public String logPath;
	/**
	 * User's device info
	 */
	public String deviceInfo;
}
