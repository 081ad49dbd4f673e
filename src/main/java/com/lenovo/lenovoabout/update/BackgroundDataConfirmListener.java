package com.lenovo.lenovoabout.update;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Positive button of the background data prompt: remembers the "don't prompt again" choice and enables background data.
 */
class BackgroundDataConfirmListener implements DialogInterface.OnClickListener {
	final BackgroundDataDialog self;
	final CheckBox cbPromptAgain;

	BackgroundDataConfirmListener(BackgroundDataDialog self, CheckBox cbPromptAgain) {
		this.self = self;
		this.cbPromptAgain = cbPromptAgain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An unchecked box leaves the prompt flag unset, so the dialog returns on the next
		// showIfNeeded even after confirming.
		if (cbPromptAgain.isChecked()) {
			this.self.prefs.setBackgroundDataPrompted();
		}
		// Background data is enabled on every confirm, whether or not the box is checked.
		this.self.settings.setBackgroundDataEnabled(true);
	}
}
