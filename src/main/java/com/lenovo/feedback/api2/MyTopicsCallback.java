/*
 * Bridges a my-topics query to the main thread: the error code and the result are each posted to
 * the main looper as tasks that call the TopicListListener there.
 */
package com.lenovo.feedback.api2;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.a.a.message.QueryMessageResult;
import com.lenovo.feedback.listener.QueryResultListener;

class MyTopicsCallback implements QueryResultListener {
    final TopicApi api;
    /**
     * May be null; the posted tasks then drop the outcome.
     */
    final TopicListListener listener;

    MyTopicsCallback(TopicApi api, TopicListListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onError(int error) {
        new Handler(Looper.getMainLooper()).post(new MyTopicsErrorTask(this, error));
    }

    @Override
    public void onResult(QueryMessageResult result) {
        new Handler(Looper.getMainLooper()).post(new MyTopicsSuccessTask(this, result));
    }

}
