/*
 * Wraps the feedback module's logger and prefixes every tag with the full name of RpsFeedback plus
 * a dot. verbose, debug and info all log at debug level, and only when enabled, which starts off;
 * warn always logs. error logs the throwable in full when enabled, and otherwise logs a warning
 * with the message, the exception class and the exception message.
 */
package com.lenovo.message.util;

import com.lenovo.feedback.api.RpsFeedback;

public class Logger {
	private static boolean enabled = false;

	private static String tagPrefix = new StringBuilder(
			RpsFeedback.class.getName()).append(".").toString();

	public static void verbose(String tag, String msg) {
		if (enabled) {
			com.lenovo.feedback.util.Logger.debug(tagPrefix + tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			com.lenovo.feedback.util.Logger.debug(tagPrefix + tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			com.lenovo.feedback.util.Logger.debug(tagPrefix + tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		com.lenovo.feedback.util.Logger.warn(tagPrefix + tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		if (enabled) {
			com.lenovo.feedback.util.Logger.logThrowable(tagPrefix + tag, msg, e);
		} else {
			com.lenovo.feedback.util.Logger.warn(
					tagPrefix + tag,
					 msg + ", " + e.getClass() + ", "
							+ e.getMessage());
		}
	}

	public static void setEnabled(boolean bEnable) {
		enabled = bEnable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

}
