/*
 * Lazily created singleton that ignores its context argument and creates its static item list
 * along with the first instance, so getItems returns the same list to every caller.
 */
package com.lenovo.feedback;

import android.content.Context;

import java.util.ArrayList;

public class FeedbackSession {
	private static FeedbackSession instance;
	private static boolean enabled = true;
	private static ArrayList items;
	private int count = 0;

	private FeedbackSession() {

	}

	public static FeedbackSession getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackSession();
			items = new ArrayList();
		}
		return instance;
	}

	public ArrayList getItems() {
		return items;
	}
}
