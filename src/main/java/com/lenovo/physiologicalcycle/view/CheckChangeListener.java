package com.lenovo.physiologicalcycle.view;

/**
 * Receives check-state changes of a CheckImageView.
 */
public interface CheckChangeListener {
	/**
	 * Called when the check state of a view changes.
	 * 
	 * @param isCheck
	 *            true或false
	 */
	public void onCheckChanged(CheckImageView view, boolean isCheck);
}
