/*
 * Adapter that reads straight from the activity's visibleFeedbacks list, so changes to that list
 * show after notifyDataSetChanged. Each row shows content, app name and formatted time, with an
 * unread mark taken from the manager's read set. One row can be highlighted through
 * setSelectedPosition.
 */
package com.lenovo.feedback.feedback.query;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.util.DateUtils;

/**
 * Rows of the activity's visibleFeedbacks: content, app, time and an unread mark; the item shown
 * in the detail pane is highlighted.
 */
class FeedbackListAdapter extends BaseAdapter
{
    final MyFeedbackActivity activity;

    /**
     * -1 matches no position, so no row is highlighted at first.
     */
    private int selectedPosition = -1;

    FeedbackListAdapter(MyFeedbackActivity activity)
    {
        this.activity = activity;
    }

    void setSelectedPosition(int position)
    {
        selectedPosition = position;
        // Redraws every row so the old highlight is removed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return activity.visibleFeedbacks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return activity.visibleFeedbacks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Recycled rows are reused; every field below is set again so nothing stale is left.
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.fb_item_myfeedback, parent, false);
        }
        FeedbackItem feedback = activity.visibleFeedbacks.get(position);
        ((TextView)view.findViewById(R.id.feedback_content)).setText(feedback.content);
        ((TextView)view.findViewById(R.id.feedback_appname)).setText(feedback.appName);
        ((TextView)view.findViewById(R.id.feedback_time)).setText(DateUtils.format(feedback.time));
        // The unread mark shows until markRead has stored the feedback's id.
        view.findViewById(R.id.unread).setVisibility(activity.feedbackManager.isUnread(feedback.id) ? View.VISIBLE : View.GONE);
        // The background is reset to transparent on the other rows because a recycled row may
        // still carry the highlight.
        view.setBackgroundResource(position == selectedPosition ? R.color.fb_selected_item : android.R.color.transparent);
        return view;
    }
}
