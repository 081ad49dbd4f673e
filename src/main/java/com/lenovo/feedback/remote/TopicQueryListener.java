/*
 * Receives the converted result of a topic list query.
 */
package com.lenovo.feedback.remote;

public interface TopicQueryListener {
	void onResult(TopicQueryResult result);
}
