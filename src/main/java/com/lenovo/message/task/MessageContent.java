/*
 * Holds the parts of a message to send: title, subtitle, body, label, send mode and attachment
 * list. The title, body and label setters flatten line breaks into spaces, while the subtitle is
 * stored unchanged.
 */
package com.lenovo.message.task;

import android.text.TextUtils;

import com.lenovo.a.a.request.RequestStatus;

import java.util.List;

public class MessageContent {

	private String body;
	private String title;
	private String subtitle;
	private RequestStatus sendMode;
	private String label;
	
	private List attachments = null;

	public String getTitle() {
		return title;
	}

	public void setSendMode(RequestStatus mode) {
		sendMode = mode;
	}

	public void setTitle(String title) {
		// Null or empty input is stored as given. Otherwise "\r\n" is replaced before "\n" so that
		// a CRLF becomes a single space, e.g. "a\r\nb\nc" becomes "a b c". A lone "\r" is kept.
		if (TextUtils.isEmpty(title))
			this.title = title;
		else
			this.title = title.replace("\r\n", " ").replace("\n", " ");
	}

	public void setAttachments(List attachments) {
		this.attachments = attachments;
	}

	public List getAttachments() {
		return attachments;
	}

	public void setBody(String body) {
		if (TextUtils.isEmpty(body))
			this.body = body;
		else
			this.body = body.replace("\r\n", " ").replace("\n", " ");

	}

	public String getBody() {
		return body;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setLabel(String label) {
		if (TextUtils.isEmpty(label))
			this.label = label;
		else
			this.label = label.replace("\r\n", " ").replace("\n", " ");
	}

	public RequestStatus getSendMode() {
		return sendMode;
	}

	public String getLabel() {
		return label;
	}

}
