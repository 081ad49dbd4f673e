package com.lenovo.lenovoabout.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.ui.ThemedDialogFactory;

/**
 * show prompt dialog, ask user whether to allow app use mobile data while in background
 */
public class BackgroundDataDialog {

	/**
	 * activity context
	 */
	Context context;

	/**
	 * update preferences
	 */
	UpdatePreferences prefs;

	/**
	 * dialog factory
	 */
	ThemedDialogFactory dialogFactory = new ThemedDialogFactory();

	/**
	 * update module settings
	 */
	AboutConfig settings;

	/**
	 * @param activity
	 *            The Activity context to be used to create this dialog.
	 */
	public BackgroundDataDialog(Activity activity) {
		this.context = activity;
		this.prefs = new UpdatePreferences(context);
		this.settings = new AboutConfig(context);
	}

	/**
	 * show dialog if the user hasn't been prompted
	 */
	public void showIfNeeded() {
		// Once the prompt flag is stored the dialog never shows again, whichever button set it.
		if (prefs.isBackgroundDataPrompted()) {
			// user had been prompted, will do nothing
			return;
		}
		showDialog();
	}

	/**
	 * show dialog
	 */
	public void showDialog() {
		AlertDialog.Builder builder = this.dialogFactory.createDialogBuilder(context, this.settings);
		// The prompt layout is inflated with no parent because the dialog owns it; both buttons
		// read the same checkbox, so "don't prompt again" is honoured whichever one is pressed.
		View view = LayoutInflater.from(this.context).inflate(R.layout.ab_background_data_prompt, null);
		final CheckBox cbPromptAgain = (CheckBox) view.findViewById(R.id.cbDontPromtAgain);
		builder.setTitle(R.string.lenovo_about_prompt).setView(view)
				.setNegativeButton(android.R.string.cancel, new BackgroundDataCancelListener(this, cbPromptAgain))
				.setPositiveButton(android.R.string.ok, new BackgroundDataConfirmListener(this, cbPromptAgain)).show();
	}
}
