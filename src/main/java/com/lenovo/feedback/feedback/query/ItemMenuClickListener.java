/*
 * Routes the long-press menu choice. Delete first passes a confirmThen warning step and then goes
 * through DeleteWarnCallback; share goes to the activity's shareFeedback with the same position.
 */
package com.lenovo.feedback.feedback.query;

import android.content.DialogInterface;

import com.lenovo.feedback.dialog.DialogHelper;

class ItemMenuClickListener implements DialogInterface.OnClickListener
{
    final ItemLongClickListener parent;

    final int position;

    ItemMenuClickListener(ItemLongClickListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the tapped entry's index, and index 0 is delete because ItemLongClickListener
        // lists delete first.
        if (which == 0)
        {
            // 删除
            DialogHelper dialogHelper = new DialogHelper(parent.activity.appContext);
            // 是否显示提示框
            dialogHelper.confirmThen("isNoWarnFlowDeleteFeedback", new DeleteWarnCallback(this));
        }
        else
        {
            parent.activity.shareFeedback(position);
        }
    }
}
