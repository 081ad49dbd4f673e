/*
 * Runs on a double tap on the image and shows a confirmation dialog built by DialogHelper. Its
 * Sure button commits through CommitConfirmListener, and Cancel has no listener, so it only closes
 * the dialog.
 */
package com.lenovo.feedback.editimage;

import android.app.AlertDialog;

import com.jingqiriji.R;
import com.lenovo.feedback.dialog.DialogHelper;

class CommitDialogAction implements DoubleTapListener {
	final ImageEditActivity activity;

	CommitDialogAction(ImageEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDoubleTap() {
		DialogHelper dialogHelper = new DialogHelper(activity.context);
		AlertDialog.Builder builder = dialogHelper.createBuilder();
		builder.setMessage(R.string.fb_image_edit_commit);
		builder.setPositiveButton(R.string.fb_sure, new CommitConfirmListener(this));
		builder.setNegativeButton(R.string.fb_cancel, null);
		builder.show();
	}
}
