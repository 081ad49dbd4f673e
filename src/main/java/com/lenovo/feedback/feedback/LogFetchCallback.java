/*
 * Log-collection callback for the feedback form: it supplies the activity's logHelper as its
 * handler and, on completion, only writes a log entry under the activity's tag.
 */
package com.lenovo.feedback.feedback;

import android.os.Handler;

import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.MessageDispatcher;

class LogFetchCallback implements MessageDispatcher {
    final FeedbackActivity activity;

    LogFetchCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    public Handler getHandler() {
        return activity.logHelper;
    }

    public void onMessage(String content) {
        Logger.log(activity.TAG, "onGetLogComplete");
    }
}
