package com.lenovo.feedback.feedback.im;

import android.os.Handler;
import android.os.Message;

/**
 * Posts back to the thread it was made on to change the list's scroll mode.
 */
class ScrollToBottomHandler extends Handler {

	ScrollToBottomHandler(QueryReplyCallback parent) {

		super();
		this.parent = parent;
	}

	public void handleMessage(Message message) {

		super.handleMessage(message);
		// Mode 2 is always-scroll, set after the list has been filled so it jumps to the newest
		// row.
		parent.owner.replyList.setTranscriptMode(2);
	}

	final QueryReplyCallback parent;
}
