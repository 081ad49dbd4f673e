package com.lenovo.feedback.listener;

/**
 * 发送消息结果的回调，可以由setOnSendMessageListener设置
 * Sending message result callback, can be set by setOnSendMessageListener
 */
public abstract interface SendMessageListener {

    /**
     * Send successfully
     * 发送消息成功 <br>
     *
     * @param messageId
     */
    void onSuccess(String messageId);

    /**
     * Progress of data sent
     * 消息发送的进度 <br>
     *
     * @param fileName       文件名
     * @param percentProcess 发送百分比
     */
    void onProgress(String fileName, int percentProcess);

}
