/*
 * Turns gestures on EditableImageView into drawing. A press saves the previous stroke and starts a
 * new one, and scrolling extends it. A long press erases everything, and a double tap goes to the
 * view's DoubleTapListener when one is set.
 */
package com.lenovo.feedback.editimage;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class EditGestureListener extends GestureDetector.SimpleOnGestureListener {
	final EditableImageView view;

	EditGestureListener(EditableImageView view) {
		this.view = view;
	}
	
	@Override
	public void onLongPress(MotionEvent event) {
		view.clear();
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
		// event2 is the current pointer position, so the stroke follows the finger.
		view.continueStroke(event2.getX(), event2.getY());
		view.invalidate();
		return true;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// commitStroke must come before startStroke, which replaces path; reversed, the previous
		// stroke would be lost.
		view.edited = true;
		view.commitStroke();
		view.startStroke(event.getX(), event.getY());
		view.invalidate();
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("yanxq3", "up");
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Stays null until setOtherGesture is called, so early double taps do nothing.
		if (view.otherGesture != null) {
			view.otherGesture.onDoubleTap();
		}
		
		return true;
	}
}
