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
	 * The topic replied to.
	 */
	public String topicId;
	/**
	 * The sender's user id.
	 */
	public String userId;
	/**
	 * The text of the reply.
	 */
	public String content;
	/**
	 * The sender's phone.
	 */
	public String userPhone;
	/**
	 * The sender's email.
	 */
	public String userEmail;
	/**
	 * The sender's name.
	 */
	public String userName;
}
