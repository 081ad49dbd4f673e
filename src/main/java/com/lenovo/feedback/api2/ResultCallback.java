/*
 * Receives a send outcome by message id from TopicApi's result-callback map.
 */
package com.lenovo.feedback.api2;

public interface ResultCallback {

    public void onSuccess(String topicId);

    public void onFail(String topicId, int errorCode);
}
