/*
 * Handles a pull-down on the list header. With a network, it runs DialogHelper.confirmThen under
 * the isNoWarnFlowMyfeedback key, and RefreshWarnCallback then queries the first page or ends the
 * pull.
 */
package com.lenovo.feedback.feedback.query;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.NetworkUtils;
import com.lenovo.feedback.util.ToastUtils;
import com.lenovo.pulltorefresh.PullRefreshListener;
import com.lenovo.pulltorefresh.PullToRefreshView;

class HeaderRefreshListener implements PullRefreshListener
{
    final MyFeedbackActivity activity;

    HeaderRefreshListener(MyFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        Logger.log(getClass(), "onRefreshData");
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            DialogCallback callback = new RefreshWarnCallback(this);
            new DialogHelper(activity.appContext).confirmThen("isNoWarnFlowMyfeedback", callback);
        }
        else
        {
            ToastUtils.showNoNetwork(activity);
            // Without a network no query starts and no callback will end the header spinner, so it
            // is stopped here.
            activity.refreshView.onHeaderRefreshComplete();
        }
    }
}
