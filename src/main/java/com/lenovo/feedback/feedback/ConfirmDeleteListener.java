package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

import com.lenovo.feedback.remote.FeedbackRecord;

class ConfirmDeleteListener implements
        android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;
    final FeedbackRecord target;
    ConfirmDeleteListener(
            FeedbackActivity activity, FeedbackRecord target) {
        this.activity = activity;
        this.target = target;
    }

    /**
     * Despite the name, confirming fills the form from the target record.
     */
    public void onClick(DialogInterface dialog, int which) {
    	activity.fillFeedbackInfo(target);
    }
}
