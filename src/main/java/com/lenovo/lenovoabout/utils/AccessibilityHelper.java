/*
 * Sends spoken announcements through the system accessibility service. The constructor fetches the
 * AccessibilityManager once, and announce wraps the text in a hover-enter event and sends it.
 */
package com.lenovo.lenovoabout.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityHelper {
	Context context;
	AccessibilityManager accessibilityManager;

	/**
	 * Accessibility helper enables speech feedback
	 */
	public AccessibilityHelper(Context context) {
		this.context = context;
		accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
	}

	/**
	 * Speak out text
	 *
	 * @param charSequence The character sequence to speak
	 */
	public void announce(CharSequence charSequence) {
		// Without an enabled service there is nothing to speak, so no event is built.
		if (!accessibilityManager.isEnabled()) return;

		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);

		event.getText().add(charSequence);
		accessibilityManager.sendAccessibilityEvent(event);
	}


}
