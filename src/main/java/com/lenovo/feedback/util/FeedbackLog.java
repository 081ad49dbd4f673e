package com.lenovo.feedback.util;

/**
 * The message tasks' name for the feedback Logger.
 */
public class FeedbackLog extends Logger {
}
