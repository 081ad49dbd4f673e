/*
 * Handles the OK button of NetworkPromptDialog. When the checkbox is ticked it stores the key as
 * true, which makes promptIfNeeded skip the dialog for that key afterwards; the action runs either
 * way.
 */
package com.lenovo.lenovoabout.update;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * 网络提示框的确认按钮：按需保存提示键，然后执行动作。
 */
class NetworkPromptConfirmListener implements DialogInterface.OnClickListener {
	final NetworkPromptDialog self;
	final CheckBox cbPromptAgain;
	final String key;
	final Runnable action;

	NetworkPromptConfirmListener(NetworkPromptDialog self, CheckBox cbPromptAgain, String key, Runnable action) {
		this.self = self;
		this.cbPromptAgain = cbPromptAgain;
		this.key = key;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (cbPromptAgain.isChecked()) {
			this.self.prefs.setFlag(key);
		}
		action.run();
	}
}
