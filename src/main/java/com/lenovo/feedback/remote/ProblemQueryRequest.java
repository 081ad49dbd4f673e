package com.lenovo.feedback.remote;

public class ProblemQueryRequest {
	public String userId;
	public String token;
	/**
	 * -1 until set.
	 */
	public int page = -1;

}
