/*
 * Makes the given day item the only selected entry in the container's dayItems, then logs the
 * change and broadcasts the item through ListenerRegistry.
 */
package com.lenovo.physiologicalcycle.view;

import com.lenovo.events.ListenerRegistry;
import com.lenovo.physiologicalcycle.util.Logger;

class CalendarDaySelector implements DaySelectListener {
	final CalendarContentContainer container;

	CalendarDaySelector(CalendarContentContainer container) {
		this.container = container;
	}

	@Override
	public void onDaySelected(CalendarDayItem item) {
		for (int i = 0; i < container.dayItems.size(); i++) {

			// The passed item itself, not the list entry at i, is selected; a null item deselects
			// every entry, and null is still broadcast.
			if (item != null && item.getDayInfo().getIndex() == i) {
				item.setSelected(true);
			} else {
				CalendarDayItem tempItem = (CalendarDayItem) container.dayItems.get(i);
				tempItem.setSelected(false);
			}

		}
		Logger.log("select item");
		ListenerRegistry.notifyListeners(item);

	}

}
