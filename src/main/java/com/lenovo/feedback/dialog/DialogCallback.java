/*
 * Receives the outcome of a confirmation: onConfirm when accepted, onCancel otherwise.
 */
package com.lenovo.feedback.dialog;

public interface DialogCallback {
	void onCancel();
	
	void onConfirm();
}
