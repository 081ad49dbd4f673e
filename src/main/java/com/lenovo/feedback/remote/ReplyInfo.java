package com.lenovo.feedback.remote;

/**
 * One reply of a topic, filled by the reply query (ProblemQueryCallback) or by the screen for a
 * reply typed here; joinNames() gives the names the screen reads the values that were filled.
 */
public class ReplyInfo {

	// as the screen reads it
	public String content;
	public String userName;
	public long time;
	public SendStatus status;
	public String replyId;
	public String senderId;
	public String nickname;
	public String role;

	// as the reply query fills it (user info under the names TopicApi.syncUserInfo sent it in)
	public String body;
	public String messageId;
	public long serverTime;
	public String userId;
	public String token;
	public String appKey;
	public String language;
	public String appVersion;

	public ReplyInfo joinNames() {
		content = body = FeedbackItem.first(content, body);
		replyId = messageId = FeedbackItem.first(replyId, messageId);
		time = serverTime = time != 0 ? time : serverTime;
		senderId = userId = FeedbackItem.first(senderId, userId);
		nickname = userName = token = FeedbackItem.first(nickname, userName, token);
		role = appVersion = FeedbackItem.first(role, appVersion);
		return this;
	}
}
