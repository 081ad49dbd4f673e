/*
 * Builds a vertical keypad for a four-digit code: a row of four masked digit fields, then four
 * rows of three keys. Each key gets its own PasswordKeyListener bound to this view, and digits
 * enter through appendDigit. appendDigit fills the fields left to right. When the fourth field is
 * filled, it reads all four, clears them and hands the joined String to the ResultCallback.
 */
package com.lenovo.physiologicalcycle.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.callback.ResultCallback;

/**
 * Keypad for a four-digit password: four digit fields above keys 1-9, 0 and a delete key (id 11).
 * The fourth digit completes the entry: the fields are emptied and the digits are handed to the
 * callback as one String.
 */
public class CheckPasswordView extends LinearLayout {
	TextView firstDigitText;
	TextView secondDigitText;
	TextView thirdDigitText;
	private TextView fourthDigitText;
	private ResultCallback callback;

	public CheckPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout digits = new LinearLayout(context);
		digits.setGravity(Gravity.CENTER);
		addView(digits);
		firstDigitText = addDigitField(digits);
		secondDigitText = addDigitField(digits);
		thirdDigitText = addDigitField(digits);
		fourthDigitText = addDigitField(digits);
		// Twelve entries make four rows of three. The empty string becomes a disabled blank key
		// under 7, and null becomes the delete key, marked by id 11.
		String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			// A new row starts at every third key; i = 0 always creates one, so row is set before
			// the first addView.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row);
			}
			Button key = new Button(context);
			if (keys[i] == null) {
				key.setText(R.string.string_password_delete);
				key.setId(11);
			} else {
				key.setText(keys[i]);
				key.setEnabled(keys[i].length() > 0);
			}
			key.setOnClickListener(new PasswordKeyListener(this));
			row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private TextView addDigitField(LinearLayout parent) {
		TextView text = new TextView(getContext());
		text.setTextSize(24);
		text.setGravity(Gravity.CENTER);
		text.setTransformationMethod(PasswordTransformationMethod.getInstance());
		text.setBackgroundResource(R.drawable.password_digit_bg);
		// Each field is a 48 dp square, converted with the screen density, while the 8 px margins
		// stay unscaled.
		LayoutParams params = new LayoutParams(
				(int) (48 * getResources().getDisplayMetrics().density),
				(int) (48 * getResources().getDisplayMetrics().density));
		params.setMargins(8, 8, 8, 8);
		parent.addView(text, params);
		return text;
	}

	public void setResultCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * The digit goes into the first empty field. Once the fourth field holds a character, the
	 * fields are read in order and cleared before the callback runs, so the next entry starts from
	 * four empty fields.
	 */
	void appendDigit(String digit) {
		TextView[] fields = {firstDigitText, secondDigitText, thirdDigitText, fourthDigitText};
		for (TextView field : fields) {
			if (field.getText().length() == 0) {
				field.setText(digit);
				break;
			}
		}
		if (fourthDigitText.getText().length() == 1) {
			StringBuilder entry = new StringBuilder();
			for (TextView field : fields) {
				entry.append(field.getText());
				field.setText(null);
			}
			if (callback != null) {
				callback.onResult(entry.toString());
			}
		}
	}
}
