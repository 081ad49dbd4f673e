package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    ExitConfirmListener(FeedbackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    /**
     * Finishes first, then runs cleanup on the same activity.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
        activity.cleanUp();
    }
}
