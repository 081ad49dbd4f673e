/*
 * Watcher on the feedback text box that refreshes the character count, data usage and submit
 * button on each edit, and shows the too-long toast once each time the limit is reached.
 */
package com.lenovo.feedback.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.jingqiriji.R;

class TextLimitWatcher implements TextWatcher {
    final FeedbackActivity activity;
    /**
     * Set when the toast has shown and cleared once the length drops below the maximum; with a
     * maximum of 500, reaching 500 toasts once, later edits at 500 stay silent, and deleting to
     * 499 re-arms it.
     */
    private boolean limitNotified;

    TextLimitWatcher(FeedbackActivity activity) {
        this.activity = activity;
        limitNotified = false;
    }

    public void afterTextChanged(Editable editable) {
    	activity.updateSubmitButton();
        if (activity.suggestEdit.length() < activity.maxTextLength) {
            limitNotified = false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	activity.updateTextCount();
    	activity.updateDataUsage();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	activity.updateTextCount();
    	activity.updateDataUsage();
        if (activity.suggestEdit.length() >= activity.maxTextLength) {
            if (!limitNotified) {
                limitNotified = true;
                Toast.makeText(activity, R.string.fb_error_fb_texttolong, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }
}
