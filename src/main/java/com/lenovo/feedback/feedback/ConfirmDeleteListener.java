package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

import com.lenovo.feedback.remote.FeedbackRecord;

class ConfirmDeleteListener implements
        android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;
    final FeedbackRecord target;
    ConfirmDeleteListener(
            FeedbackActivity feedbackactivity, FeedbackRecord feedbackrecord) {
        activity = feedbackactivity;
        target = feedbackrecord;
    }

    /**
     * Despite the name, confirming fills the form from the target record.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
    	activity.fillFeedbackInfo(target);
    }
}
