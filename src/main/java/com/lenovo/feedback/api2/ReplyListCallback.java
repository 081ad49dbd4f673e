/*
 * Moves a reply-list query's error or result onto the main looper, where ReplyListErrorTask or
 * ReplyListSuccessTask calls the ReplyListListener passed to TopicApi.queryReplies.
 */
package com.lenovo.feedback.api2;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.a.a.message.QueryMessageResult;
import com.lenovo.feedback.listener.QueryResultListener;

/**
 * 话题回复楼查询回调
 */
class ReplyListCallback implements QueryResultListener {
    final TopicApi api;
    /**
     * Null is allowed; the tasks then skip delivery.
     */
    final ReplyListListener listener;

    ReplyListCallback(TopicApi api, ReplyListListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onError(int error) {
        new Handler(Looper.getMainLooper()).post(new ReplyListErrorTask(this, error));
    }

    @Override
    public void onResult(QueryMessageResult result) {
        new Handler(Looper.getMainLooper()).post(new ReplyListSuccessTask(this, result));
    }

}
