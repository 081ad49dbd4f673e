/*
 * Carries the settings for a message query: result callback, query options, send mode, scope,
 * message ID and target filter. Options start as a fresh MessageQuery and the scope name starts
 * empty; the other fields start null.
 */
package com.lenovo.message.task;

import com.lenovo.a.a.message.MessageQuery;
import com.lenovo.a.a.request.RequestStatus;
import com.lenovo.a.a.request.TargetType;
import com.lenovo.feedback.listener.QueryResultListener;

public class MessageTaskParams {

	private QueryResultListener callback = null;
	private MessageQuery options = new MessageQuery();
	private RequestStatus sendMode;
	private String scopeName = "";
	private String messageId;
	private TargetType filter;
	

	public TargetType getFilter() {
		return filter;
	}

	public void setCallback(QueryResultListener callback) {
		this.callback = callback;
	}

	public void setOptions(MessageQuery options) {
		this.options = options;
	}

	public void setSendMode(RequestStatus sendMode) {
		this.sendMode = sendMode;
	}

	public void setFilter(TargetType filter) {
		this.filter = filter;
	}

	public void setScope(MessageScope scope) {
		// Only the constant's name is kept, so OWN is stored as "OWN". A null scope throws
		// NullPointerException.
		this.scopeName = scope.name();
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public MessageQuery getOptions() {
		return options;
	}

	public String getMessageId() {
		return messageId;
	}

	public RequestStatus getSendMode() {
		return sendMode;
	}

	public String getScopeName() {
		return scopeName;
	}

	public QueryResultListener getCallback() {
		return callback;
	}
}
