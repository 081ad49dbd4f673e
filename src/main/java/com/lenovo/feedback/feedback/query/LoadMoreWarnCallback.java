/*
 * Finishes a footer pull after the confirm step. Confirming loads the next page, and cancelling
 * just stops the footer spinner so the list is not left loading.
 */
package com.lenovo.feedback.feedback.query;

import com.lenovo.feedback.dialog.DialogCallback;

class LoadMoreWarnCallback implements DialogCallback
{
    final FooterRefreshListener parent;

    LoadMoreWarnCallback(FooterRefreshListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onConfirm()
    {
        parent.activity.loadNextPage();
    }

    @Override
    public void onCancel()
    {
        parent.activity.refreshView.onFooterRefreshComplete();
    }
}
