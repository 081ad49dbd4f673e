package com.lenovo.a.a.message;

import java.util.List;

/**
 * Holds a message's attachments: their types under "attachments" and, paired by index, their URLs
 * under "replies" (JsonUtil fills each field from the JSON key of its name, by its element type).
 */
public class MessageBundle {

	private List<AttachmentType> attachments;
	private List<String> replies;

	public List getAttachments() {
		return this.attachments;
	}

	public List getReplies() {
		return this.replies;
	}

	public List<AttachmentType> getTypes() {
		return this.attachments;
	}

	public List<String> getPaths() {
		return this.replies;
	}
}
