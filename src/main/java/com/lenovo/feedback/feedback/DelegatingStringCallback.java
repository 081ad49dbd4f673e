package com.lenovo.feedback.feedback;

import com.lenovo.feedback.remote.ImageDownloadListener;

class DelegatingStringCallback implements ImageDownloadListener {
    final String key;
    final FeedbackManager manager;

    DelegatingStringCallback(FeedbackManager fbmgr, String str) {
        manager = fbmgr;
        key = str;
    }

    /**
     * Forwards the download outcome to whatever listener is registered under key now; silently
     * ignored when none is.
     */
    public void onDownloaded(boolean flag, String str) {
        ImageDownloadListener imagelistener = (ImageDownloadListener)manager.getListener(key);
        if (null != imagelistener && null != imagelistener) {
            imagelistener.onDownloaded(flag, str);
        }
    }
}
