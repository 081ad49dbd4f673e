/*
 * Submit button handler: it hides the soft keyboard for the tapped view using the application
 * context, then asks the feedback activity to submit.
 */
package com.lenovo.feedback.feedback;

import android.view.View;

import com.lenovo.feedback.util.KeyboardUtils;

class HideKeyboardClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    HideKeyboardClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
    	KeyboardUtils.hideKeyboard(activity.appContext, view);
        activity.onSubmitClicked();
    }
}
