/*
 * Handler that passes the String carried by HANDLE_RESULT messages to AsyncLogTask.execute and
 * leaves every other message to ZipHandler.
 */
package com.lenovo.feedback.util;

import android.os.Message;

import com.lenovo.feedback.logcompress.ZipHandler;

/**
 * 将消息515中的字符串转交给AsyncLogTask处理的Handler
 *
 */
class CallbackHandler extends ZipHandler {
    final AsyncLogTask listener;

    CallbackHandler(AsyncLogTask listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLE_RESULT:
                // obj must be a String, or the cast throws ClassCastException.
                listener.execute((String) msg.obj);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
