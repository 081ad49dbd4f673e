/*
 * Records the result of an image download on the picture with the same path, then redraws the
 * list.
 */
package com.lenovo.feedback.feedback.im;

import com.lenovo.feedback.remote.ImageDownloadListener;
import com.lenovo.feedback.remote.Picture;

class DownloadResultListener implements ImageDownloadListener {

	DownloadResultListener(FeedbackIMFragment owner) {

		this.owner = owner;
	}

	@Override
	public void onDownloaded(boolean isSuccess, String path) {
		for (Picture imageItem : owner.feedbackInfo.pictures) {
			// Only the first picture with that path is updated. If none matches, nothing changes
			// and no redraw happens.
			if (imageItem.path.equals(path)) {
				if (isSuccess)
					imageItem.downloadState = 2;
				else
					imageItem.downloadState = 3;
				owner.replyAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	final FeedbackIMFragment owner;
}
