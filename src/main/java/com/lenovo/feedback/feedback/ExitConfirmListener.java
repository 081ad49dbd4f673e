/*
 * Dialog button handler confirming exit: it finishes the feedback activity and then runs its
 * cleanUp, in that order.
 */
package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    ExitConfirmListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        activity.cleanUp();
    }
}
