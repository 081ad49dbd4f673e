// Stand-in for the page-analytics SDK com.stats.agent, which no registry serves: the screens
// report their resume and pause; nothing is collected or sent.
package com.stats.agent;

import android.content.Context;

public class StatsAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
