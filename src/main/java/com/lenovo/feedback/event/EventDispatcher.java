/*
 * Hands events to the main thread: send wraps a code and payload in a message, and DispatchHandler
 * fans it out to the listener set.
 */
package com.lenovo.feedback.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

public class EventDispatcher {
    Set listeners = new HashSet();
    private Handler handler = new DispatchHandler(this, Looper.getMainLooper());

    public int listenerCount() {
        return this.listeners.size();
    }

    public synchronized void send(int what, Object payload) {
        // With no listeners the event is dropped instead of queued.
        if (listenerCount() != 0) {
            Message msg = this.handler.obtainMessage(what);
            msg.obj = payload;
            this.handler.sendMessage(msg);
        }
    }
}
