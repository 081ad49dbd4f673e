/*
 * Dialog button handler that only dismisses the dialog it was pressed in, leaving the feedback
 * activity untouched.
 */
package com.lenovo.feedback.feedback;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    DismissDialogListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
