package com.lenovo.feedback.feedback;

import com.lenovo.feedback.remote.FeedbackResult;
import com.lenovo.feedback.remote.SubmitListener;

class DelegatingMessageCallback implements SubmitListener {
    final String key;
    final FeedbackManager manager;

    DelegatingMessageCallback(FeedbackManager fbmgr, String str) {
        manager = fbmgr;
        key = str;

    }

	/**
	 * Looks up the current listener by key at delivery time, so a listener removed or replaced
	 * meanwhile is honoured; nothing happens when none is registered.
	 */
	public void onResult(FeedbackResult feedbackresult) {
        SubmitListener feedbacklistener = (SubmitListener)manager.getListener(key);
        if (null != feedbacklistener && null != feedbacklistener) {
            feedbacklistener.onResult(feedbackresult);
        }
    }
}
