/*
 * Shows a single toast when the name field reaches 25 characters and re-arms only once the length
 * drops below 25, so typing further past the limit does not repeat it.
 */
package com.lenovo.feedback.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.jingqiriji.R;

class LengthLimitWatcher implements TextWatcher {
    final SettingsActivity activity;
    boolean warned = false;

    LengthLimitWatcher(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Resetting after the edit means deleting back to 24 characters lets the next overflow
        // warn again.
        if (this.activity.nameField.length() < 25) {
            this.warned = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.activity.nameField.length() >= 25 && !this.warned) {
            this.warned = true;
            Toast.makeText(this.activity.getApplicationContext(), R.string.fb_setting_error_texttolong, Toast.LENGTH_SHORT).show();
        }
    }
}
