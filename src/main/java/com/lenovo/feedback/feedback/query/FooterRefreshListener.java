/*
 * Handles a pull-up on the list footer. With a network, it runs DialogHelper.confirmThen under the
 * isNoWarnFlowMyfeedback key, and LoadMoreWarnCallback then loads the next page or ends the pull.
 */
package com.lenovo.feedback.feedback.query;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.NetworkUtils;
import com.lenovo.feedback.util.ToastUtils;
import com.lenovo.pulltorefresh.PullLoadListener;
import com.lenovo.pulltorefresh.PullToRefreshView;

class FooterRefreshListener implements PullLoadListener
{
    final MyFeedbackActivity activity;

    FooterRefreshListener(MyFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view)
    {
        Logger.log(getClass(), "onLoadMoreData");
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            DialogCallback callback = new LoadMoreWarnCallback(this);
            new DialogHelper(activity.appContext).confirmThen("isNoWarnFlowMyfeedback", callback);
        }
        else
        {
            ToastUtils.showNoNetwork(activity);
            // Without a network no query starts and no callback will end the footer spinner, so it
            // is stopped here.
            activity.refreshView.onFooterRefreshComplete();
        }
    }
}
