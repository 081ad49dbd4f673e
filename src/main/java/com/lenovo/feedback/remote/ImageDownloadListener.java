/*
 * Receives whether a download of the given URL produced data.
 */
package com.lenovo.feedback.remote;

public interface ImageDownloadListener {
	void onDownloaded(boolean result, String url);
}
