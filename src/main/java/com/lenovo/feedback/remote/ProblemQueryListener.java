/*
 * Receives the converted result of a reply query, whether success or error.
 */
package com.lenovo.feedback.remote;

public interface ProblemQueryListener {
	void onResult(ProblemQueryResult result);
}
