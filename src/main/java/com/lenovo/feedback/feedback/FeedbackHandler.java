/*
 * Handler that completes the log-collection step of the feedback activity. Only messages with what
 * 1 are acted on. Such a message stores a non-empty "filepath" from its data as logPath, hides the
 * progress view, marks the log as cached and recomputes data usage. Every message, handled or not,
 * is then passed to the base handler.
 */
package com.lenovo.feedback.feedback;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler {
    /**
     * Held weakly so a pending message does not keep a finished activity alive; a cleared
     * reference turns the message into a no-op.
     */
    WeakReference activityRef;

    public FeedbackHandler(FeedbackActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                if (this.activityRef == null)
                    return;
                FeedbackActivity activity = (FeedbackActivity) this.activityRef.get();
                if (activity == null) {
                    return;
                }

                String filePath = message.getData().getString("filepath");
                if ((filePath != null) && (!filePath.isEmpty()))
                    activity.logPath = filePath;
                if (activity.logProgress != null)
                    activity.logProgress.setVisibility(View.GONE);
                activity.hasCachedLog = true;
                activity.updateDataUsage();
                break;
        }

        super.handleMessage(message);
    }
}
