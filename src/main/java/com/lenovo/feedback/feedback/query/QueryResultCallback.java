/*
 * Applies a topic query reply to the activity. On success, it sets whether pull-to-load is
 * allowed, merges the topics into allFeedbacks, recomputes nextStartId, toggles the empty text,
 * and opens the first item when a detail pane exists. Any other reply, including null, shows a
 * load-failure toast. In every case it then ends whichever spinner, header or footer, started the
 * query.
 */
package com.lenovo.feedback.feedback.query;

import android.view.View;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.flags.FeedbackFlags;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.TopicQueryListener;
import com.lenovo.feedback.remote.TopicQueryResult;
import com.lenovo.feedback.util.Logger;

class QueryResultCallback implements TopicQueryListener
{
    final MyFeedbackActivity activity;

    QueryResultCallback(MyFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(TopicQueryResult result)
    {
        Logger.log(getClass(), "onQueriedFeedback");
        if (result != null && result.code == 0)
        {
            // A hasMore of 0 disables the footer pull, and any other value enables it.
            if (result.hasMore == 0)
            {
                activity.refreshView.setPullLoadEnabled(false);
            }
            else
            {
                activity.refreshView.setPullLoadEnabled(true);
            }
            if (result.topics != null && !result.topics.isEmpty())
            {
                // A header refresh replaces the list, while a footer load appends the new page;
                // for example, 20 items plus a 10-item page gives 30.
                if (activity.refreshView.isHeaderRefreshing())
                {
                    activity.allFeedbacks.clear();
                }
                activity.allFeedbacks.addAll(result.topics);
                activity.setFeedbackList(activity.allFeedbacks);
            }
            // This check runs even when no topics came back, so an empty first page still shows
            // the empty text.
            if (activity.allFeedbacks.isEmpty())
            {
                activity.nextStartId = null;
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            else
            {
                activity.nextStartId = activity.allFeedbacks.get(activity.allFeedbacks.size() - 1).id;
                activity.emptyView.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // Every successful reply moves the detail pane and the selection back to the first
            // item, including after a next-page load.
            if (activity.detailContainer != null && !activity.allFeedbacks.isEmpty())
            {
                FeedbackFlags.detailShown = true;
                FeedbackItem feedback = activity.allFeedbacks.get(0);
                activity.adapter.setSelectedPosition(0);
                activity.showFeedbackDetail(feedback);
            }
        }
        else
        {
            Toast.makeText(activity.appContext, R.string.fb_load_fail, Toast.LENGTH_SHORT).show();
        }
        // isHeaderRefreshing tells which pull started the query, so that the matching spinner is
        // ended.
        if (activity.refreshView.isHeaderRefreshing())
        {
            activity.refreshView.onHeaderRefreshComplete();
        }
        else
        {
            activity.refreshView.onFooterRefreshComplete();
        }
    }

}
