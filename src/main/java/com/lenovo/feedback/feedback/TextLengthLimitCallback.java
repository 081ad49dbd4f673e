/*
 * Context-menu callback for the feedback text box: a paste chosen while the text is already at or
 * over the maximum length shows a too-long toast; other menu items are ignored.
 */
package com.lenovo.feedback.feedback;

import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.widget.OnTextContextMenuItemListener;

class TextLengthLimitCallback implements OnTextContextMenuItemListener {
    final FeedbackActivity activity;

    TextLengthLimitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onMenuItem(int itemId) {
        if (activity.suggestEdit.length() >= activity.maxTextLength && android.R.id.paste == itemId) {
            Toast.makeText(activity, R.string.fb_error_fb_texttolong, Toast.LENGTH_SHORT).show();
        }
    }
}
