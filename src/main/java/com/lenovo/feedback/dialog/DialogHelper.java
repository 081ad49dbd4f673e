/*
 * Builds dialogs that share one theme rule and runs a confirm-before-acting flow. createBuilder
 * and createProgressDialog set an explicit Holo theme from FeedbackConfig.theme on API 14 and 15
 * only, and createTitledBuilder and showChoiceDialog build on createBuilder. confirmThen first
 * asks AboutConfig. showChoiceDialog then asks FeedbackManager whether warningKey is disabled. A
 * dialog appears only when both checks allow it. Its layout holds a checkbox, and its buttons go
 * to PositiveClickListener and NegativeClickListener, which report back through the
 * DialogCallback.
 */
package com.lenovo.feedback.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.jingqiriji.R;
import com.lenovo.feedback.FeedbackConfig;
import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.lenovoabout.config.AboutConfig;

public class DialogHelper {
	/**
	 * Used for every builder, inflater and config lookup made here.
	 */
	private Context context;

	public DialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * Only API levels 14 and 15 get an explicit Holo theme, dark when the theme is "dark"; other
	 * levels use the context's default theme.
	 */
	public AlertDialog.Builder createBuilder() {
		AlertDialog.Builder builder = null;
		if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
			if ("dark".equals(FeedbackConfig.theme)) {
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
			} else {
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			}
		} else
			builder = new AlertDialog.Builder(context);

		return builder;
	}

	public AlertDialog.Builder createTitledBuilder(String title) {
		AlertDialog.Builder builder = createBuilder();
		builder.setTitle(title);
		return builder;
	}
	
	/**
	 * Calls onConfirm at once when the config asks for no warning; otherwise the choice dialog
	 * for warningKey decides.
	 */
	public void confirmThen(String warningKey, DialogCallback callback) {
		AboutConfig config = new AboutConfig(context);
		// When no warning is wanted, the per-key check is never reached and onConfirm runs at once
		// on the caller's thread.
		if (config.shouldShowWarning()) {
			showChoiceDialog(warningKey, callback);
		} else {
			callback.onConfirm();
		}
	}

	/**
	 * ProgressDialog is deprecated on newer API levels; this only silences that warning.
	 */
	@SuppressWarnings("deprecation")
	public ProgressDialog createProgressDialog() {
		ProgressDialog result = null;
		// Uses the same API 14/15 theme choice as createBuilder.
		if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
			if ("dark".equals(FeedbackConfig.theme)) {
				result = new ProgressDialog(context, AlertDialog.THEME_HOLO_DARK);
			} else {
				result = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			}
		} else
			result = new ProgressDialog(context);
		return result;
	}

	/**
	 * Warnings switched off for warningKey skip the dialog and confirm straight away.
	 */
	public void showChoiceDialog(String warningKey, DialogCallback callback) {
		if (!FeedbackManager.getInstance(context).isWarningDisabled(warningKey)) {
			AlertDialog.Builder builder = createBuilder();
			builder.setTitle(R.string.fb_tip);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with a null parent because the dialog, set up by setView below, hosts the
			// layout.
			View checkLyt = inflater.inflate(R.layout.fb_dialog_choice, null);
			builder.setView(checkLyt);
			final CheckBox checkBox = (CheckBox) checkLyt.findViewById(R.id.warn_check);
			// The listener gets the CheckBox itself rather than its state, so the tick is read
			// when Sure is pressed.
			builder.setPositiveButton(R.string.fb_sure, new PositiveClickListener(this, checkBox, context, warningKey, callback));
			NegativeClickListener negativeListener = new NegativeClickListener(this, callback);
			builder.setNegativeButton(R.string.fb_cancel, negativeListener);
			// The same listener serves the Cancel button and back/outside cancellation, so every
			// way of refusing reaches onCancel.
			builder.setOnCancelListener(negativeListener);
			builder.show();
		} else {
			callback.onConfirm();
		}
	}
}
