/*
 * Main-thread task that delivers a my-topics query result to the MyTopicsCallback's listener; with
 * a null listener the result is dropped.
 */
package com.lenovo.feedback.api2;

import com.lenovo.a.a.message.QueryMessageResult;

class MyTopicsSuccessTask implements Runnable {
    final MyTopicsCallback owner;
    final QueryMessageResult result;

    MyTopicsSuccessTask(MyTopicsCallback owner, QueryMessageResult result) {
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
