/*
 * Main-thread task that passes a topic-list query error code to the owner's listener, skipping
 * delivery when it is null.
 */
package com.lenovo.feedback.api2;

class TopicListErrorTask implements Runnable {
    final TopicListCallback owner;
    final int errorCode;

    TopicListErrorTask(TopicListCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onError(errorCode);
        }
    }
}
