/*
 * Bridges log collection to submission: when a message arrives, its content becomes the record's
 * log path, and the record is submitted with the receiver as commit listener, using the receiver's
 * stored context.
 */
package com.lenovo.feedback;

import android.os.Handler;

import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.feedback.remote.FeedbackRecord;
import com.lenovo.feedback.util.MessageDispatcher;

class SubmitCallback implements MessageDispatcher {
	final FeedbackBroadcastReceiver receiver;
	final FeedbackRecord request;

	SubmitCallback(FeedbackBroadcastReceiver receiver, FeedbackRecord request) {
		this.receiver = receiver;
		this.request = request;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void onMessage(String content) {
		request.logPath = content;		
		FeedbackManager.getInstance(this.receiver.context).submit(request, this.receiver);
	}

}
