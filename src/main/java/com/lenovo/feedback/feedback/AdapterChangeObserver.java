/*
 * Forwards each data-set change of the adapter it observes to the feedback activity, which then
 * recomputes its data usage.
 */
package com.lenovo.feedback.feedback;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {
    final FeedbackActivity activity;

    AdapterChangeObserver(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        activity.updateDataUsage();
    }
}
