/*
 * Hook for a double tap, forwarded by EditGestureListener through EditableImageView.otherGesture.
 */
package com.lenovo.feedback.editimage;

public interface DoubleTapListener {

	void onDoubleTap();
	
}
