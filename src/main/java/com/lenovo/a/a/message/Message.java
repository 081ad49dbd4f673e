/*
 * Read-only view of one queried message, holding its text, label, ids, server and latest-reply
 * times, vote count, author info and attachment bundle. The class offers getters only and no
 * setters.
 */
package com.lenovo.a.a.message;

public class Message {
	private String title;
	private String body;
	private String label;
	private long serverTime;
	private String messageId;
	private String topicId;
	private String replyToId;
	private String extra;
	private UserInfo userInfo;
	private MessageBundle file;
	private boolean hasFile;
	private long latestReplyTime;
	private int vote;

	public String getBody() {
		return this.body;
	}

	public String getExtra() {
		return this.extra;
	}

	public String getLabel() {
		return this.label;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public long getServerTime() {
		return this.serverTime;
	}

	public UserInfo getUserInfo() {
		return this.userInfo;
	}

	public MessageBundle getFile() {
		return this.file;
	}

	public long getLatestReplyTime() {
		return this.latestReplyTime;
	}

	public int getVote() {
		return this.vote;
	}

	@Override
	public String toString() {
		// Prints every field, including those that have no getter, with the ids labelled
		// messageID, topicID and replyToID. userInfo and file print through their own toString;
		// for UserInfo and MessageBundle as shown, that is Object's default of class name and
		// hash.
		return "Message [title=" + this.title + ", body=" + this.body
				+ ", label=" + this.label + ", serverTime=" + this.serverTime
				+ ", messageID=" + this.messageId + ", topicID=" + this.topicId
				+ ", replyToID=" + this.replyToId + ", extra=" + this.extra
				+ ", userInfo=" + this.userInfo + ", file=" + this.file
				+ ", hasFile=" + this.hasFile + ", latestReplyTime="
				+ this.latestReplyTime + ", vote=" + this.vote + "]";
	}
}
