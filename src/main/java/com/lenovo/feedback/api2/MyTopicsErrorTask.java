/*
 * Main-thread task that hands a my-topics query error code to the listener held by its
 * MyTopicsCallback, if one is set.
 */
package com.lenovo.feedback.api2;

class MyTopicsErrorTask implements Runnable {
    final MyTopicsCallback owner;
    final int errorCode;

    MyTopicsErrorTask(MyTopicsCallback owner, int errorCode) {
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
