/*
 * Dialog button handler that, whichever button is pressed, submits the activity's current
 * feedbackInfo through confirmAndSubmit.
 */
package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    ConfirmClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmAndSubmit(this.activity.feedbackInfo);
    }
}
