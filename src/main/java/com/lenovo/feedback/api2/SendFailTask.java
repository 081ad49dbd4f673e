/*
 * Runs on the main thread after a failed send: deletes the temporary files recorded for the
 * message id, then takes the first callback found for that id, checking the topic, reply and
 * result maps in that order, and calls its onFail.
 */
package com.lenovo.feedback.api2;

class SendFailTask implements Runnable {
    final MainThreadSendCallback owner;
    final String topicId;
    final int errorCode;

    SendFailTask(MainThreadSendCallback owner, String topicId, int errorCode) {
        this.owner = owner;
        this.topicId = topicId;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        owner.topicApi.removeFiles(topicId);
        // Removing before calling makes each callback fire once; an id found in no map is silently
        // ignored.
        if (owner.topicApi.topicCallbacks.containsKey(topicId)) {
            TopicCallback callback = owner.topicApi.topicCallbacks.remove(topicId);
            callback.onFail(topicId, errorCode);
        } else if (owner.topicApi.replyCallbacks.containsKey(topicId)) {
            ReplyCallback callback = owner.topicApi.replyCallbacks.remove(topicId);
            callback.onFail(topicId, errorCode);
        } else if (owner.topicApi.resultCallbacks.containsKey(topicId)) {
            ResultCallback callback = owner.topicApi.resultCallbacks.remove(topicId);
            callback.onFail(topicId, errorCode);
        }

    }
}
