/*
 * Handles the password keypad: the key whose id is 11 clears the last filled of three digit
 * fields, working back from the third, and every other key passes its own text to appendDigit.
 */
package com.lenovo.physiologicalcycle.view;

import android.view.View;
import android.widget.TextView;

class PasswordKeyListener implements View.OnClickListener {
	final CheckPasswordView view;

	PasswordKeyListener(CheckPasswordView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == 11) {
			// Only a field holding exactly one character counts as filled; if none does, the key
			// does nothing.
			if (view.thirdDigitText.getText().length() == 1) {
				view.thirdDigitText.setText(null);
			} else if (view.secondDigitText.getText().length() == 1) {
				view.secondDigitText.setText(null);
			} else if (view.firstDigitText.getText().length() == 1) {
				view.firstDigitText.setText(null);
			}
		} else {
			TextView textView = (TextView) v;
			view.appendDigit(textView.getText().toString());
		}
	}

}
