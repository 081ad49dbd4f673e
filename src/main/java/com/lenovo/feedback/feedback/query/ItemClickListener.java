/*
 * Opens a tapped feedback. On a layout with a detail pane, the conversation is shown beside the
 * list; otherwise FeedbackIMActivity is started with the item in the "feedback" extra. Afterwards
 * an unread item is marked read and the list is rebuilt so the adapter redraws it.
 */
package com.lenovo.feedback.feedback.query;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.feedback.feedback.im.FeedbackIMActivity;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.util.KeyboardUtils;
import com.lenovo.feedback.util.Logger;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final MyFeedbackActivity activity;

    ItemClickListener(MyFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
    {
        Logger.log(getClass(), "onClickFeedbackItem:" + position);
        try
        {
            FeedbackItem feedback = activity.allFeedbacks.get(position);
            // detailContainer is non-null only when the layout holds the fb_im_detail_lyt view,
            // because bindListeners finds it by id and findViewById returns null otherwise.
            if (activity.detailContainer != null)
            {
                KeyboardUtils.hideKeyboard(activity.appContext, view);
                activity.adapter.setSelectedPosition(position);
                activity.showFeedbackDetail(feedback);
            }
            else
            {
                Intent intent = new Intent(activity, FeedbackIMActivity.class);
                intent.putExtra("feedback", feedback);
                activity.startActivity(intent);
            }
            // The read state is checked by id through feedbackManager after the item has been
            // opened, whichever way it was opened.
            boolean unread = activity.feedbackManager.isUnread(feedback.id);
            if (unread)
            {
                activity.feedbackManager.markRead(feedback.id);
                // setFeedbackList copies allFeedbacks into visibleFeedbacks and notifies the
                // adapter, so the changed read state is redrawn.
                activity.setFeedbackList(activity.allFeedbacks);
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a position past the end of allFeedbacks, is only logged.
            Logger.log(getClass(), "onClickFeedbackItem", e);
        }
    }
}
