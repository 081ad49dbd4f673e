package com.lenovo.feedback.remote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One feedback topic: filled by the server query (TopicQueryCallback) or the local table (TopicDao),
 * read by the screens.
 */
public class FeedbackItem implements Serializable {

	public String id;
	public String content;
	public long time;
	public String bugType;
	/**
	 * FeedbackManager's cache file does not keep fallbackTitle, latestReplyTime, vote, voted,
	 * source, isBuiltIn, resolution, hardwareVersion or log. They come back null, 0 or false.
	 */
	public String fallbackTitle;
	public String osVersion;
	public String userId;
	public String userName;
	public String account;
	public String phone;
	public String email;
	public long latestReplyTime;
	public int vote;
	public String packageName;
	public String appName;
	public String versionName;
	public String source;
	public String isBuiltIn;
	public int versionCode;
	public HashMap<String, String> extras;
	public ArrayList<Picture> pictures;
	public String model;
	public String resolution;
	public String hardwareVersion;
	public String log;
	public boolean voted;
}
