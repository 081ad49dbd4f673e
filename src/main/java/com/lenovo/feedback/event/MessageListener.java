/*
 * Receiver of dispatched events, filtered by code through accepts before delivery.
 */
package com.lenovo.feedback.event;

public interface MessageListener {
    boolean accepts(int what);

    void onMessage(int what, Object payload);
}
