/*
 * Lets a delete from the long-press menu continue after its warning step. Confirming opens the
 * delete dialog for the pressed row, and cancelling does nothing.
 */
package com.lenovo.feedback.feedback.query;

import com.lenovo.feedback.dialog.DialogCallback;

class DeleteWarnCallback implements DialogCallback
{
    final ItemMenuClickListener parent;

    DeleteWarnCallback(ItemMenuClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onConfirm()
    {
        parent.parent.activity.showDeleteDialog(parent.position);
    }

    @Override
    public void onCancel()
    {

    }
}
