package com.lenovo.physiologicalcycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jingqiriji.R;

/**
 * An image that shows a checked or unchecked box. It does not toggle itself: callers set the
 * state, and a change is reported to the CheckChangeListener.
 */
public class CheckImageView extends ImageView {
	private boolean checked;
	private CheckChangeListener listener;

	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.check_off);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// An unchanged state does nothing. The listener hears only real changes and can call
		// setChecked again without a loop.
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		setImageResource(checked ? R.drawable.check_on : R.drawable.check_off);
		if (listener != null) {
			listener.onCheckChanged(this, checked);
		}
	}

	public void setOnChange(CheckChangeListener listener) {
		this.listener = listener;
	}
}
