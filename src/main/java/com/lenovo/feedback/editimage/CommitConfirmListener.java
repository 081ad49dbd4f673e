/*
 * Handles Sure in the commit dialog. It saves the edited image into the activity's result intent,
 * adds imageId when it is not -1 and finishes with RESULT_OK.
 */
package com.lenovo.feedback.editimage;

import android.app.Activity;
import android.content.DialogInterface;

class CommitConfirmListener implements DialogInterface.OnClickListener {
	final CommitDialogAction action;
	
	CommitConfirmListener(CommitDialogAction action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.activity.saveEditedImage();
		// -1 is the "no id" default set in onCreate and loadImage.
		if (action.activity.imageId != -1) {
			action.activity.resultIntent.putExtra("imageId", action.activity.imageId);
		}
		
		action.activity.setResult(Activity.RESULT_OK, action.activity.resultIntent);
		action.activity.finish();
	}
}
