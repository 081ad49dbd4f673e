/*
 * Confirmation dialog callback bound to a single feedback record. Confirming passes that record to
 * checkAddInfoThenSubmit; cancelling does nothing.
 */
package com.lenovo.feedback.feedback;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.remote.FeedbackRecord;

class ResendCallback implements DialogCallback {
    final FeedbackActivity activity;
    final FeedbackRecord record;

    ResendCallback(FeedbackActivity activity, FeedbackRecord request) {
        this.activity = activity;
        this.record = request;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.activity.checkAddInfoThenSubmit(this.record);
    }
}
