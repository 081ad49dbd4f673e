package com.lenovo.physiologicalcycle;

/**
 * Choice handler of DayEditActivity; the dialogs read the boxes when "sure" is pressed, so a
 * single change needs no work here.
 */
class DayEditClickListener implements DayEditCallback {
	final DayEditActivity activity;

	DayEditClickListener(DayEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty: the box's own checked state is all that "sure" needs to read.
	 */
	@Override
	public void onCheckChanged(CheckableButton button, boolean checked) {
	}
}
