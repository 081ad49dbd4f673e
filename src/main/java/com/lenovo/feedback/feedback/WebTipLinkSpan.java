/*
 * Clickable text span that, when tapped, starts WebTipActivity through the activity's stored
 * appContext rather than through the activity itself.
 */
package com.lenovo.feedback.feedback;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class WebTipLinkSpan extends ClickableSpan {
    final FeedbackActivity activity;

    WebTipLinkSpan(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.appContext, WebTipActivity.class);
        this.activity.appContext.startActivity(intent);
    }
}
