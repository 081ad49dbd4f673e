/*
 * On click, toggles a check image and posts it to the day item's handler with a 200 ms delay, so
 * the handler deals with the change after the new state is drawn.
 */
package com.lenovo.physiologicalcycle.view;

import android.os.Message;
import android.view.View;

class CheckClickListener implements View.OnClickListener {
	final CalendarDayItem dayItem;
	final CheckImageView checkView;

	CheckClickListener(CalendarDayItem item, CheckImageView view) {
		this.dayItem = item;
		this.checkView = view;
	}

	@Override
	public void onClick(View view) {
		checkView.setChecked(!checkView.isChecked());
		Message message = new Message();
		message.obj = checkView;
		dayItem.handler.sendMessageDelayed(message, 200);
	}

}
