/*
 * Adds the topics and a 0 or 1 more-pages flag to a result.
 */
package com.lenovo.feedback.remote;

import java.util.ArrayList;

public class TopicQueryResult extends FeedbackResult {
	public ArrayList<FeedbackItem> topics;
	public int hasMore;

}
