package com.lenovo.feedback.remote;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One feedback to send: filled by FeedbackActivity or FeedbackBroadcastReceiver, sent by
 * FeedbackCommitter and handed back by FeedbackBundle.
 */
public class FeedbackRecord {
	/**
	 * The sender's contact details (ContactStore).
	 */
	public String userId;
	public String userName;
	public String userEmail;
	public String userPhone;

	/**
	 * The text of the feedback.
	 */
	public String content;
	/**
	 * The feedback type key, e.g. "suggest".
	 */
	public String bugTypeName;

	/**
	 * The app the feedback is about.
	 */
	public String packageName;
	public String appName;
	/**
	 * Stays 0 unless set, unlike ModuleBaseActivity, which uses -1 for a missing version code.
	 */
	public int versionCode;
	public String versionName;
	public String appSource;
	public String builtIn;
	public String internalVerCode;

	public String model;
	public String display;
	public String hardwareVersion;
	public long timestamp;
	public String entry;
	/**
	 * Further label values, e.g. "vertype".
	 */
	public HashMap<String, String> extras;

	/**
	 * Attachments: the log (zip) path, a file chosen in a file browser, and the photo paths.
	 */
	public String logPath;
	public String attachmentPath;
	/**
	 * May be null when no photos are attached. With no storage card, MediaReceiver hides the photo
	 * section and unchecks the log.
	 */
	public ArrayList<String> photoPaths;
}
