/*
 * The listener handed to downloadImage for each picture that ShareCallback fetches. The share is
 * sent without waiting for it.
 */
package com.lenovo.feedback.feedback.query;

import com.lenovo.feedback.remote.ImageDownloadListener;

class ShareImageCallback implements ImageDownloadListener
{
    final ShareCallback parent;

    ShareImageCallback(ShareCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onDownloaded(boolean success, String filePath)
    {
    }
}
