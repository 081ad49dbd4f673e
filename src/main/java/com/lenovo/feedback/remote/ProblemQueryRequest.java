/*
 * Names the topic and start id for a reply query.
 */
package com.lenovo.feedback.remote;

public class ProblemQueryRequest {
	public String topicId;
	public String startId;
	public int page = -1;

}
