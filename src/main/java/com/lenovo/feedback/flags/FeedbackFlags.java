package com.lenovo.feedback.flags;

/**
 * Mutable process-wide switches, all off by default: the feedback form was opened from the
 * notification center, my feedback was opened by a long press there, and my feedback shows a
 * topic in its detail pane.
 */
public class FeedbackFlags {
	public static boolean fromNotification = false;
	public static boolean fromNotificationLong = false;
	public static boolean detailShown = false;
}
