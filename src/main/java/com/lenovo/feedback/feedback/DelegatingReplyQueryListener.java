/*
 * Problem-query callback that fetches the listener stored under its key from FeedbackManager only
 * when the result arrives, so a listener removed or replaced in the meantime is respected; with
 * none registered the result is discarded.
 */
package com.lenovo.feedback.feedback;

import com.lenovo.feedback.remote.ProblemQueryListener;
import com.lenovo.feedback.remote.ProblemQueryResult;

class DelegatingReplyQueryListener implements ProblemQueryListener {
    final String key;
    final FeedbackManager manager;

    DelegatingReplyQueryListener(FeedbackManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    public void onResult(ProblemQueryResult result) {
        ProblemQueryListener listener = (ProblemQueryListener)manager.getListener(key);
        if (null != listener) {
            listener.onResult(result);

        }
    }
}
