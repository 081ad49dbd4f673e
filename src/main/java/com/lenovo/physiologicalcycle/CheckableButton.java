package com.lenovo.physiologicalcycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/**
 * A choice box of the day dialogs: a click toggles it before any click listener runs, and a
 * change is reported to its ButtonCheckListener.
 */
public class CheckableButton extends Button implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean checked;
	private ButtonCheckListener checkListener;

	public CheckableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			if (checkListener != null) {
				checkListener.onCheckChanged(this, checked);
			}
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	public void setOnCheckListener(ButtonCheckListener listener) {
		this.checkListener = listener;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
