/*
 * Runs on the given looper. Each message first dismisses the day item's popup if it is showing,
 * then, if the message carries a CheckImageView, applies that view's check change.
 */
package com.lenovo.physiologicalcycle.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DayItemHandler extends Handler {
	final CalendarDayItem dayItem;

	DayItemHandler(CalendarDayItem dayItem, Looper looper) {
		super(looper);
		this.dayItem = dayItem;
	}

	@Override
	public void handleMessage(Message message) {

		if (dayItem.popup != null && dayItem.popup.isShowing()) {
			dayItem.popup.dismiss();
		}

		if (message.obj != null) {
			dayItem.applyCheckChange((CheckImageView) message.obj);
		}

	}

}
