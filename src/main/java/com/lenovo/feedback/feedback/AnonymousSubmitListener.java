package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

import com.lenovo.feedback.remote.FeedbackRecord;

/**
 * Dialog click handler; the button pressed is ignored, so any button it is set on fills the same
 * target record.
 */
class AnonymousSubmitListener implements
        android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;
    final FeedbackRecord target;
    AnonymousSubmitListener(
            FeedbackActivity activity, FeedbackRecord target) {
        this.activity = activity;
        this.target = target;
    }

    /**
     * Sends without contact details: fills the target record from the form and submits it.
     */
    public void onClick(DialogInterface dialog, int which) {
    	activity.fillFeedbackInfo(target);
    }
}
