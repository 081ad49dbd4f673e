/*
 * Click handler that forwards the tap to the feedback activity's pickFile, ignoring which view was
 * pressed.
 */
package com.lenovo.feedback.feedback;

import android.view.View;

class PickFileClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    PickFileClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
    	activity.pickFile();
    }
}
