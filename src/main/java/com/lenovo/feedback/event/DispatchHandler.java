/*
 * Delivers messages on the looper it is built with, passing each code and payload to every
 * listener that accepts that code.
 */
package com.lenovo.feedback.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Set;

class DispatchHandler extends Handler {
    final EventDispatcher owner;

    DispatchHandler(EventDispatcher dispatcher, Looper looper) {
        super(looper);
        this.owner = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        // Listener callbacks run while the set's monitor is held.
        synchronized (this.owner.listeners) {
            for (MessageListener listener : (Set<MessageListener>) this.owner.listeners) {
                if (listener.accepts(msg.what)) {
                    listener.onMessage(msg.what, msg.obj);
                }
            }
        }
    }
}
