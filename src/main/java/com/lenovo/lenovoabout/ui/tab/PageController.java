package com.lenovo.lenovoabout.ui.tab;

/**
 * Controls page switching and back navigation of the about screen.
 */
public interface PageController {
	/**
	 * Page indexes are 0 for the main page, 1 for contacts and 2 for update; returns true when the
	 * back press was consumed.
	 */
	public void selectPage(int page);
	public boolean handleBack();
	public void reset();
}
