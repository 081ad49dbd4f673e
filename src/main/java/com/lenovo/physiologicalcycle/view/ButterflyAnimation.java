package com.lenovo.physiologicalcycle.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Endless wing flap: the wing narrows towards the body and opens again. Wing 0 is the left one,
 * which folds towards its right edge; wing 1 folds towards its left edge.
 */
public class ButterflyAnimation extends Animation {
	private final int wing;
	private int width;
	private int height;

	public ButterflyAnimation(int wing) {
		this.wing = wing;
		// 600 ms each way. REVERSE makes the wing open again instead of jumping back.
		setDuration(600);
		setRepeatCount(INFINITE);
		setRepeatMode(REVERSE);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The size is kept for the pivot in applyTransformation.
		this.width = width;
		this.height = height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Width goes from 1.0 down to 0.4. The pivot sits on the body side: the right edge for
		// wing 0, the left edge for wing 1.
		float scale = 1.0f - 0.6f * interpolatedTime;
		t.getMatrix().setScale(scale, 1.0f, wing == 0 ? width : 0, height / 2f);
	}
}
