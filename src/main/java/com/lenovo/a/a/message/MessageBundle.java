package com.lenovo.a.a.message;

import java.util.List;

/**
 * Holds a message's attachments and replies as raw lists.
 */
public class MessageBundle {

	private List attachments;
	private List replies;

	public List getAttachments() {
		return this.attachments;
	}

	public List getReplies() {
		return this.replies;
	}
}
