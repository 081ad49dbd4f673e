package com.lenovo.feedback.feedback.im;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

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
		// Always-scroll is set after the list has been filled so it jumps to the newest
		// row.
		parent.owner.replyList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	final QueryReplyCallback parent;
}
