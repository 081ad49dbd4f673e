/*
 * Send button handler. It hides the keyboard, then either asks for confirmation before sending the
 * editor's text through SendConfirmCallback, or, for blank text, focuses the editor and shows an
 * error on it.
 */
package com.lenovo.feedback.feedback.im;

import android.text.TextUtils;
import android.view.View;

import com.jingqiriji.R;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.util.KeyboardUtils;

class SendClickListener implements View.OnClickListener {
	final FeedbackIMFragment fragment;

	SendClickListener(FeedbackIMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		KeyboardUtils.hideKeyboard(this.fragment.context, view);
		// Whitespace-only text counts as empty, e.g. "   " trims to "" and is rejected.
		if (!TextUtils.isEmpty(this.fragment.editor.getEditableText().toString().trim())) {
			new DialogHelper(this.fragment.context).confirmThen("isNoWarnFlowMyfeedbackIm", new SendConfirmCallback(this));
			return;
		}
		this.fragment.editor.requestFocus();
		this.fragment.editor.setError(this.fragment.context.getString(R.string.fb_input_reply));
	}
}
