/*
 * Image-download callback that looks up the listener registered under its key in FeedbackManager
 * at delivery time and forwards the result; when none is registered the result is dropped.
 */
package com.lenovo.feedback.feedback;

import com.lenovo.feedback.remote.ImageDownloadListener;

class DelegatingDownloadListener implements ImageDownloadListener {
    final String key;
    final FeedbackManager manager;

    DelegatingDownloadListener(FeedbackManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    public void onDownloaded(boolean result, String url) {
        ImageDownloadListener listener = (ImageDownloadListener)manager.getListener(key);
        if (null != listener) {
            listener.onDownloaded(result, url);
        }
    }
}
