package com.lenovo.feedback.remote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One feedback topic. The server query (TopicQueryCallback), the local table (TopicDao) and the
 * screens name the same values differently; joinNames() gives every name of a value the one that
 * was filled.
 */
public class FeedbackItem implements Serializable {

	// as the screens read it
	public String id;
	public String content;
	public long time;
	public String bugType;
	public String bugTypeId;
	public String fallbackTitle;
	public String osVersion;
	public String userName;
	public String account;
	public String phone;
	public String email;

	// as the server query fills it
	public String body;
	public String messageId;
	public long serverTime;
	public long latestReplyTime;
	public int vote;
	public String userId;
	public String token;
	public String appKey;
	public String language;
	public String appVersion;
	public String packageName;
	public String type;
	public String appName;
	public String versionName;
	public String source;
	public String isBuiltIn;
	public int versionCode;
	public HashMap<String, String> extras;
	public ArrayList<Picture> pictures;
	public String deviceModel;
	public String buildVersion;
	public String verName;
	public String resolution;

	// as the local table holds it
	public String fid;
	public String fuid;
	public long ftime;
	public String fmsg;
	public String ftype;
	public String fname;
	public String fphone;
	public String ffemailtime;
	public String pkgName;
	public String model;
	public String hardwareVersion;
	public HashMap<String, String> ext;
	public String log;
	public String softwareVersion;
	public String fLoginType;
	public String fVersionName;
	public boolean voted;
	public ArrayList<Picture> images;

	/**
	 * The user info of a message comes back under the names it was sent in (TopicApi.syncUserInfo):
	 * userId is the user id, token the user name, appKey the email, language the phone and
	 * appVersion the account type.
	 */
	public FeedbackItem joinNames() {
		id = messageId = fid = first(id, messageId, fid);
		content = body = fmsg = first(content, body, fmsg);
		time = serverTime = ftime = time != 0 ? time : serverTime != 0 ? serverTime : ftime;
		bugType = bugTypeId = type = ftype = first(bugType, bugTypeId, type, ftype);
		userId = fuid = first(userId, fuid);
		userName = token = fname = first(userName, token, fname);
		email = appKey = ffemailtime = first(email, appKey, ffemailtime);
		phone = language = fphone = first(phone, language, fphone);
		account = appVersion = fLoginType = first(account, appVersion, fLoginType);
		packageName = pkgName = first(packageName, pkgName);
		model = deviceModel = first(model, deviceModel);
		osVersion = softwareVersion = buildVersion = first(osVersion, softwareVersion, buildVersion);
		versionName = fVersionName = first(versionName, fVersionName, verName);
		extras = ext = extras != null ? extras : ext;
		pictures = images = pictures != null ? pictures : images;
		return this;
	}

	static String first(String... values) {
		for (String value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}
