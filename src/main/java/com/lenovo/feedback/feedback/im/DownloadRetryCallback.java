package com.lenovo.feedback.feedback.im;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.remote.Picture;

/**
 * Retries one picture download after the user confirms; cancelling leaves its state as is.
 */
class DownloadRetryCallback implements DialogCallback {
	
	DownloadRetryCallback(FeedbackIMFragment owner,Picture picture) {
		
		this.owner=owner;
		imageItem=picture;
		
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onConfirm() {
		// State 1 means downloading, so the adapter shows the progress bar before the request
		// starts.
		imageItem.downloadState = 1;
		owner.replyAdapter.notifyDataSetChanged();
		// imageItem.path goes in as the url and thumbnail as the target. The listener finds the
		// picture again by comparing the reported value with path.
		owner.feedbackService.downloadImage(imageItem.path, imageItem.thumbnail, owner.downloadListener);
	}

	final Picture imageItem;
	final FeedbackIMFragment owner;
}
