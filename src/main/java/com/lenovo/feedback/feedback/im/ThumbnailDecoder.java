/*
 * Decodes a cached thumbnail within the half-size bounds kept on the fragment. A null result, or
 * one of 1 pixel or less on either side, is replaced by the shared failure bitmap, which is
 * decoded once and reused.
 */
package com.lenovo.feedback.feedback.im;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jingqiriji.R;
import com.lenovo.feedback.cache.BitmapDecoder;
import com.lenovo.feedback.util.BitmapUtils;

class ThumbnailDecoder implements BitmapDecoder {

	ThumbnailDecoder(FeedbackIMFragment owner) {

		this.owner = owner;
	}

	@Override
	public Bitmap decode(String path) {
		Bitmap bitmap = BitmapUtils.decodeFile(path, owner.halfWidth,
				owner.halfHeight);
		if (bitmap == null || bitmap.getWidth() <= 1
				|| bitmap.getHeight() <= 1) {
			if (owner.failImage == null)
				owner.failImage = BitmapFactory.decodeResource(
						owner.getResources(),
						R.drawable.fb_download_fail);
			bitmap = owner.failImage;
		}
		return bitmap;
	}

	final FeedbackIMFragment owner;
}
