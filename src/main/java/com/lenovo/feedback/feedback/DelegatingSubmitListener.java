/*
 * Submit callback that resolves its target by key through FeedbackManager when the result comes in
 * and passes it on; if no listener is registered under that key, nothing happens.
 */
package com.lenovo.feedback.feedback;

import com.lenovo.feedback.remote.FeedbackResult;
import com.lenovo.feedback.remote.SubmitListener;

class DelegatingSubmitListener implements SubmitListener {
    final String key;
    final FeedbackManager manager;

    DelegatingSubmitListener(FeedbackManager manager, String key) {
        this.manager = manager;
        this.key = key;

    }

	public void onResult(FeedbackResult result) {
        SubmitListener listener = (SubmitListener)manager.getListener(key);
        if (null != listener) {
            listener.onResult(result);
        }
    }
}
