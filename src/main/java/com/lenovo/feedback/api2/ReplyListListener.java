/*
 * Receives reply-list query outcomes, delivered on the main thread by ReplyListCallback.
 */
package com.lenovo.feedback.api2;

import com.lenovo.a.a.message.QueryMessageResult;

public interface ReplyListListener {

    public void onError(int error);

    public void onResult(QueryMessageResult queryMessageResult);
}
