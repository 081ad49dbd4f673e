// Stand-in for the page-analytics SDK com.tracker.lifecycle, which no registry serves: the
// screens report their resume and pause; nothing is collected or sent.
package com.tracker.lifecycle;

import android.content.Context;

public class LifecycleTracker {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
