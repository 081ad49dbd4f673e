/*
 * Caches a row's child views. Image rows fill image, progress and nameTime; outgoing rows fill
 * nameTime, outgoingImage and content; incoming rows fill nameTime and content.
 */
package com.lenovo.feedback.feedback.im;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {

	ViewHolder(MessageAdapter adapter) {

		this.adapter=adapter;
	}

	final MessageAdapter adapter;
	TextView nameTime;
	TextView content;
	ImageView image;
	ProgressBar progress;
	ImageView outgoingImage;
}
