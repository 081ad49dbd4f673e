/*
 * Runs on the main thread after a successful send, mirroring SendFailTask: temporary files for the
 * id are deleted first, then the matching callback from the topic, reply or result map is removed
 * and given onSuccess.
 */
package com.lenovo.feedback.api2;

class SendSuccessTask implements Runnable {
    final MainThreadSendCallback owner;
    final String topicId;

    SendSuccessTask(MainThreadSendCallback owner, String topicId) {
        this.owner = owner;
        this.topicId = topicId;
    }

    @Override
    public void run() {
        // Files are deleted whether or not a callback was registered.
        owner.topicApi.removeFiles(topicId);
        if (owner.topicApi.topicCallbacks.containsKey(topicId)) {
            TopicCallback callback = owner.topicApi.topicCallbacks.remove(topicId);
            callback.onSuccess(topicId);
        } else if (owner.topicApi.replyCallbacks.containsKey(topicId)) {
            ReplyCallback callback = owner.topicApi.replyCallbacks.remove(topicId);
            callback.onSuccess(topicId);
        } else if (owner.topicApi.resultCallbacks.containsKey(topicId)) {
            ResultCallback callback = owner.topicApi.resultCallbacks.remove(topicId);
            callback.onSuccess(topicId);
        }

    }
}
