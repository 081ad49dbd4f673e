/*
 * Validates the four trimmed contact fields in order and saves them. The name must not contain the
 * official-marker text, and email, phone and qq must each be empty or pass InputValidator; the
 * first failure shows a toast and stops. On success it writes the XML file and the four
 * preferences, reloads the cached entry, returns result code 20 with a "saved" extra and finishes.
 */
package com.lenovo.feedback.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jingqiriji.R;
import com.lenovo.feedback.model.ContactsEntry;
import com.lenovo.feedback.util.InputValidator;
import com.lenovo.feedback.util.ToastUtils;

class SubmitClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SubmitClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userName = this.activity.nameField.getText().toString().trim();
        // Matches the text anywhere in the name, not only as the whole name.
        if (userName.indexOf(this.activity.getString(R.string.fb_official)) >= 0) {
            ToastUtils.showToast(this.activity, R.string.fb_not_allow_official);
            return;
        }
        String userEmail = this.activity.emailField.getText().toString().trim();
        // An empty email is accepted; only non-empty values are validated.
        if (!(TextUtils.isEmpty(userEmail) || InputValidator.isValidEmail(userEmail))) {
            ToastUtils.showToast(this.activity, R.string.fb_error_email);
            return;
        }
        String userPhone = this.activity.phoneField.getText().toString().trim();
        if (!(TextUtils.isEmpty(userPhone) || InputValidator.isValidPhone(userPhone))) {
            ToastUtils.showToast(this.activity, R.string.fb_error_phone);
            return;
        }
        String userQQ = this.activity.qqField.getText().toString().trim();
        if (TextUtils.isEmpty(userQQ) || InputValidator.isValidQq(userQQ)) {
            ContactsEntry infoEntry = new ContactsEntry();
            infoEntry.name = userName;
            infoEntry.phone = userPhone;
            infoEntry.qq = userQQ;
            infoEntry.email = userEmail;
            this.activity.contactStore.saveContactsXml(infoEntry);
            this.activity.contactStore.setUserName(userName);
            this.activity.contactStore.setUserEmail(userEmail);
            this.activity.contactStore.setUserPhone(userPhone);
            this.activity.contactStore.setUserQq(userQQ);
            // getInstance hands back the existing singleton, so the next line refreshes its cached
            // entry from the file just written.
            this.activity.contactStore = ContactStore.getInstance(this.activity.getApplicationContext());
            this.activity.contactStore.setContactInfo(this.activity.contactStore.loadContactsXml());
            Intent settingsIntent = new Intent();
            settingsIntent.putExtra("saved", "saved");
            this.activity.setResult(20, settingsIntent);
            this.activity.finish();
            return;
        }
        ToastUtils.showToast(this.activity, R.string.fb_error_qq);
    }
}
