package com.lenovo.physiologicalcycle.view;

import android.view.animation.Interpolator;

/**
 * Decelerating curve for the month switch: fast at first, easing into place.
 */
public class SmoothInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		// Cubic ease-out (t-1)^3 + 1: 0 gives 0, 0.5 gives 0.875, 1 gives 1.
		t -= 1.0f;
		return t * t * t + 1.0f;
	}
}
