package com.lenovo.lenovoabout.ui.tab;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.LenovoAboutActivity;

/**
 * Switches the pages of the about screen and updates its title.
 */
public class TabPresenter implements PageController{

	LenovoAboutActivity activity;

	public TabPresenter(LenovoAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reset() {
		// Nothing to reset
	}

	/**
	 * Select a certain page (Main view, Contacts view, Update view) and show its title
	 */
	@Override
	public void selectPage(int page) {
		activity.showPage(page);

		// Only the main page shows the center layout; any other index hides it, even one with no
		// title below.
		if (page != 0) {
			activity.hideCenterLayout();
		} else {
			activity.showCenterLayout();
		}

		// Indexes outside 0..2 switch the page but leave the title unchanged.
		switch (page) {
		case 0:
			activity.setTitle(R.string.lenovo_about);
			break;
		case 1:
			activity.setTitle(R.string.ab_contacts);
			break;
		case 2:
			activity.setTitle(R.string.lenovo_about_update);
			break;
		}
	}

	@Override
	public boolean handleBack() {
		boolean handled = false;
		// The flipper index is read rather than a stored page, so back follows whatever page is
		// actually showing.
		int page = activity.getFlipperIndex();
		switch (page) {
			// Sub pages go back to the main page
			case 1:
			case 2:
				selectPage(0);
				handled = true;
				break;
		}
		// False on the main page lets the caller run its default back behaviour.
		return handled;
	}
}
