/*
 * Clickable text span that calls the feedback activity's showSystemInfo when tapped.
 */
package com.lenovo.feedback.feedback;

import android.text.style.ClickableSpan;
import android.view.View;

class SystemInfoLinkSpan extends ClickableSpan {
    final FeedbackActivity activity;

    SystemInfoLinkSpan(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSystemInfo();
    }
}
