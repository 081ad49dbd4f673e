/*
 * Receives the outcome of a reply sent through TopicApi.sendReply.
 */
package com.lenovo.feedback.api2;

public interface ReplyCallback {

    public void onSuccess(String topicId);

    public void onFail(String topicId, int errorCode);
}
