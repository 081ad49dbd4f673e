/*
 * Holds the filters for a topic list query; a non-empty userId selects the user's own topics.
 */
package com.lenovo.feedback.remote;

public class TopicQueryRequest {
	public String packageName;
	public String startId;
	public String bugType;
	public String refreshKey;
	public String userId;
}
