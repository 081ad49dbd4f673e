/*
 * Receives send outcomes from RpsFeedback on whatever thread reports them and reposts each one to
 * the main looper as a SendSuccessTask or SendFailTask bound to the shared TopicApi.
 */
package com.lenovo.feedback.api2;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.listener.SendMessageListener;

/**
 * 发送结果回调，转到主线程中处理
 * 
 */
class MainThreadSendCallback implements SendMessageListener {
    final TopicApi topicApi;

    MainThreadSendCallback(TopicApi topicApi) {
        this.topicApi = topicApi;
    }

    @Override
    public void onSuccess(String topicId) {
        Logger.log(TopicApi.class, "send onSuccess:" + topicId);
        new Handler(Looper.getMainLooper()).post(new SendSuccessTask(this, topicId));
    }

    @Override
    public void onProgress(String topicId, int progress) {
        Logger.log(TopicApi.class, "send onFail:" + topicId + "-" + progress);
        // The progress value is passed on as the error code that SendFailTask later hands to
        // onFail.
        new Handler(Looper.getMainLooper()).post(new SendFailTask(this, topicId, progress));
    }
}
