package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    DismissDialogListener(FeedbackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    /**
     * Only closes the dialog.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
    	dialoginterface.dismiss();
    }
}
