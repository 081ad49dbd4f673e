/*
 * Moves an all-topics query's error or result onto the main looper, where TopicListErrorTask or
 * TopicListSuccessTask calls the TopicListListener from queryAllTopics.
 */
package com.lenovo.feedback.api2;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.a.a.message.QueryMessageResult;
import com.lenovo.feedback.listener.QueryResultListener;

/**
 * 话题列表查询回调
 */
class TopicListCallback implements QueryResultListener {
    final TopicApi api;
    /**
     * Null is allowed; the tasks then skip delivery.
     */
    final TopicListListener listener;

    TopicListCallback(TopicApi api, TopicListListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onError(int error) {
        new Handler(Looper.getMainLooper()).post(new TopicListErrorTask(this, error));
    }

    @Override
    public void onResult(QueryMessageResult result) {
        new Handler(Looper.getMainLooper()).post(new TopicListSuccessTask(this, result));
    }

}
