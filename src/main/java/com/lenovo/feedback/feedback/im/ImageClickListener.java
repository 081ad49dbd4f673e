/*
 * Forwards a tap on a picture row to the fragment's onClickImage, with the picture bound when that
 * row was last drawn.
 */
package com.lenovo.feedback.feedback.im;

import android.view.View;

import com.lenovo.feedback.remote.Picture;

class ImageClickListener implements View.OnClickListener {
	
	ImageClickListener(MessageAdapter msgAdapter,Picture image) {
		adapter=msgAdapter;
		imageItem=image;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.onClickImage(imageItem);
	}

	final Picture imageItem;
	final MessageAdapter adapter;
}
