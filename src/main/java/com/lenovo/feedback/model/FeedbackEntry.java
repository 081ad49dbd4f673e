package com.lenovo.feedback.model;

/**
 * Plain holder; every field may be null.
 */
public class FeedbackEntry {
	public String title;
	public String content;
	public String timestamp;
	public String reply;
}
