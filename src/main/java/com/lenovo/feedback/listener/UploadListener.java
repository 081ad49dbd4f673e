package com.lenovo.feedback.listener;

/**
 * 上传结果的回调<br>
 * Upload result callback
 */
public abstract interface UploadListener {

    /**
     * Send successfully
     * 发送成功 <br>
     *
     * @param filePath
     */
    void onSuccess(String filePath);

    /**
     * Progress of data sent
     * 发送的数据进度 <br>
     *
     * @param fileName       文件名
     * @param percentProcess 发送百分比
     */
    void onProgress(String fileName, int percentProcess);

}
