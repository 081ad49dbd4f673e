/*
 * Main-thread task that hands a topic-list query result to the owner's listener; a null listener
 * means the result is dropped.
 */
package com.lenovo.feedback.api2;

import com.lenovo.a.a.message.QueryMessageResult;

class TopicListSuccessTask implements Runnable {
    final TopicListCallback owner;
    final QueryMessageResult result;

    TopicListSuccessTask(TopicListCallback owner, QueryMessageResult result) {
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
