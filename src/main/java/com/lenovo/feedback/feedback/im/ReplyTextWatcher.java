/*
 * Keeps the send button enabled only while the reply has non-blank text, so three spaces disable
 * it. It also warns once when the text reaches 140 characters.
 */
package com.lenovo.feedback.feedback.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.jingqiriji.R;

class ReplyTextWatcher implements TextWatcher {

	ReplyTextWatcher(FeedbackIMFragment owner) {

		this.owner = owner;
		warned = false;
	}

	public void afterTextChanged(Editable editable) {
		if (owner.editor.length() < 140)
			warned = false;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (owner.editor.getText().toString().trim().length() > 0)
			owner.sendButton.setEnabled(true);
		else
			owner.sendButton.setEnabled(false);
		// afterTextChanged clears warned once the length falls below 140, so crossing the limit
		// again shows the toast again.
		if (owner.editor.length() >= 140 && !warned) {
			warned = true;
			Toast.makeText(owner.context, R.string.fb_error_rp_texttolong,
					Toast.LENGTH_SHORT).show();
		}
	}

	final FeedbackIMFragment owner;
	private boolean warned;
}
