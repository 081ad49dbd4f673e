package com.lenovo.lenovoabout.update;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Negative button of the background data prompt: only remembers the "don't prompt again" choice.
 */
class BackgroundDataCancelListener implements DialogInterface.OnClickListener {
	final BackgroundDataDialog self;
	final CheckBox cbPromptAgain;

	BackgroundDataCancelListener(BackgroundDataDialog self, CheckBox cbPromptAgain) {
		this.self = self;
		this.cbPromptAgain = cbPromptAgain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel never changes the background data setting; it only stores the prompt flag when
		// the box is checked.
		if (cbPromptAgain.isChecked()) {
			this.self.prefs.setBackgroundDataPrompted();

		}
	}
}
