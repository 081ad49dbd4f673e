package com.lenovo.feedback.event;

public interface MessageListener {
    boolean accepts(int i);

    void onMessage(int i, Object obj);
}
