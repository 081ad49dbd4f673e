package com.lenovo.feedback.feedback;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span that opens the system info display.
 */
class ReplyLinkSpan extends ClickableSpan {
    final FeedbackActivity activity;

    ReplyLinkSpan(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSystemInfo();
    }
}
