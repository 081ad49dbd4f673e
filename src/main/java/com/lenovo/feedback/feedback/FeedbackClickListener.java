package com.lenovo.feedback.feedback;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the file picker.
     */
    public void onClick(View view) {
    	activity.pickFile();
    }
}
