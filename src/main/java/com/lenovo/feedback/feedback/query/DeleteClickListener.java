package com.lenovo.feedback.feedback.query;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.jingqiriji.R;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.remote.FeedbackItem;

/**
 * Confirms a delete: it shows a blocking spinner and sends the hide request; onResult finishes
 * the work.
 */
class DeleteClickListener implements DialogInterface.OnClickListener
{
    final MyFeedbackActivity activity;

    final int position;

    DeleteClickListener(MyFeedbackActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which)
    {
        activity.progressDialog = new DialogHelper(activity.appContext).createProgressDialog();
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setMessage(activity.appContext.getString(R.string.fb_dialog_msg_deleting));
        activity.progressDialog.show();
        // The position indexes visibleFeedbacks, the same list onResult removes from.
        FeedbackItem deletedFeedback = activity.visibleFeedbacks.get(position);
        String messageId = deletedFeedback.id;
        activity.hideFeedback(messageId);
        // This is assigned after the request is sent; it relies on the result arriving later on
        // the same thread.
        activity.deletePosition = position;
    }
}
