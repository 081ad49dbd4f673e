/*
 * Adds the replies and a 0 or 1 more-pages flag to a result.
 */
package com.lenovo.feedback.remote;

import java.util.ArrayList;

public class ProblemQueryResult extends FeedbackResult {
	public ArrayList<ReplyInfo> problems;
	public int hasMore;

}
