package com.lenovo.feedback.remote;

/**
 * One reply of a topic, filled by the reply query (ProblemQueryCallback) or by the screen for a
 * reply typed here.
 */
public class ReplyInfo {

	public String content;
	public String userName;
	public long time;
	/**
	 * Send state of a reply typed on this screen.
	 */
	public SendStatus status;
	public String replyId;
	public String userId;
	public String role;
	// the sender's email and phone, under the names TopicApi.syncUserInfo sent them in
	public String appKey;
	public String language;
}
