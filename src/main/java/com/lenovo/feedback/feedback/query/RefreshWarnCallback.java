/*
 * Finishes a header pull after the confirm step. Confirming queries the first page from the
 * server, and cancelling just stops the header spinner.
 */
package com.lenovo.feedback.feedback.query;

import com.lenovo.feedback.dialog.DialogCallback;

class RefreshWarnCallback implements DialogCallback
{
    final HeaderRefreshListener parent;

    RefreshWarnCallback(HeaderRefreshListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onConfirm()
    {
        parent.activity.queryFeedbacks(null);
    }

    @Override
    public void onCancel()
    {
        parent.activity.refreshView.onHeaderRefreshComplete();
    }
}
