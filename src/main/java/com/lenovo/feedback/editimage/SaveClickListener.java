/*
 * Handles OK. It returns the original path when nothing was drawn, otherwise saves and returns a
 * new JPEG, then adds imageId when not -1 and finishes.
 */
package com.lenovo.feedback.editimage;

import android.app.Activity;
import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final ImageEditActivity activity;

	SaveClickListener(ImageEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Commits the pending stroke so captureBitmap includes it.
		activity.imageView.endStroke();
		if (activity.imageView.isUntouched()) {
			activity.resultIntent.putExtra("imagePath", activity.imagePath);
		} else {
			activity.saveEditedImage();
		}
		
		if (activity.imageId != -1) {
			activity.resultIntent.putExtra("imageId", activity.imageId);
		}
		
		activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		activity.finish();
	}
}
