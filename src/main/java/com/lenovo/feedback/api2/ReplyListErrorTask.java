/*
 * Runs on the main thread and passes a reply-list query error code to the owner's listener when it
 * is not null.
 */
package com.lenovo.feedback.api2;

class ReplyListErrorTask implements Runnable {
    final ReplyListCallback owner;
    final int errorCode;

    ReplyListErrorTask(ReplyListCallback owner, int errorCode) {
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
