package com.lenovo.feedback.remote;

public class TopicQueryRequest {
	public String userId;
	public String appKey;
	public String token;
	public String language;
	/**
	 * Only whether it is empty matters to the query.
	 */
	public String topicId;
}
