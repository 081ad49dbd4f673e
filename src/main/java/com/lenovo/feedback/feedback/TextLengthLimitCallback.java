package com.lenovo.feedback.feedback;

import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.widget.OnTextContextMenuItemListener;

class TextLengthLimitCallback implements OnTextContextMenuItemListener {
    final FeedbackActivity activity;

    TextLengthLimitCallback(FeedbackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    /**
     * Warns on paste when the text is already at 140 characters or more.
     */
    public void onMenuItem(int i) {
        if (activity.suggestEdit.length() >= 140 && android.R.id.paste == i) {
            Toast.makeText(activity, R.string.fb_error_fb_texttolong, 0).show();
        }
    }
}
