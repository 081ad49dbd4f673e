package com.lenovo.feedback.flags;

/**
 * Mutable process-wide switches, all off by default.
 */
public class FeedbackFlags {
	public static boolean uploadEnabled = false;
	public static boolean logEnabled = false;
	public static boolean debugEnabled = false;
}
