/*
 * Runs on the main thread and hands a reply-list query result to the owner's listener; if that
 * listener is null, nothing happens.
 */
package com.lenovo.feedback.api2;

import com.lenovo.a.a.message.QueryMessageResult;

class ReplyListSuccessTask implements Runnable {
    final ReplyListCallback owner;
    final QueryMessageResult result;

    ReplyListSuccessTask(ReplyListCallback owner, QueryMessageResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onResult(result);
        }
    }
}
