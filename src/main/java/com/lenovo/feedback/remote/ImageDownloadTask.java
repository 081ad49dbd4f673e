/*
 * Downloads one image in the background, optionally caches its bytes at a file path, and reports
 * success with the URL to a listener after the background work completes.
 */
package com.lenovo.feedback.remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.feedback.network.download.FileDownloader;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;

public class ImageDownloadTask extends AsyncTask<Void, Void, Boolean> {

	private String url;
	private String filePath;
	private ImageDownloadListener listener;

	long startTime = 0;
	long endTime = 0;

	public ImageDownloadTask(String url, String filePath,
			ImageDownloadListener listener) {
		this.url = url;
		this.filePath = filePath;
		this.listener = listener;
	}

	protected Boolean downloadImage(Void... params) {
		startTime = System.currentTimeMillis();
		byte[] bytes = FileDownloader.getInstance().download(this.url);
		endTime = System.currentTimeMillis();
		Logger.debug(ImageDownloadTask.class, "img download takes time："
				+ (endTime - startTime) + "ms");
		// Success means non-empty bytes, so with an empty file path the image counts as downloaded
		// but nothing is written.
		if (bytes != null && bytes.length != 0) {
			if (!TextUtils.isEmpty(filePath)) {
				CacheUtils.writeBytes(bytes, filePath);
				Logger.debug(getClass(), "download--mFilePath:" + filePath);
			}
			return true;
		}
		return false;
	}

	public void start() {
		// An AsyncTask instance can be executed only once, so each download needs a new task.
		super.execute();
	}

	protected void notifyListener(Boolean downloadResult) {
		if (listener != null) {
			listener.onDownloaded(downloadResult, this.url);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return downloadImage(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the main thread after doInBackground and passes its result on.
		notifyListener(result);
	}
}
