/*
 * Contract for an object that supplies a Handler and accepts string messages.
 */
package com.lenovo.feedback.util;

import android.os.Handler;

/**
 * 提供Handler并接收字符串消息的接口
 *
 */
public interface MessageDispatcher {
    
    public Handler getHandler();
    
    public void onMessage(String messageString);
}
