/*
 * Dialog button handler that opens the settings screen in add-contacts mode, passing extra
 * ADD_CONTACTS as "1" and starting it for a result under request code 20.
 */
package com.lenovo.feedback.feedback;

import android.content.DialogInterface;
import android.content.Intent;

import com.lenovo.feedback.setting.SettingsActivity;

class AddContactsClickListener implements android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    AddContactsClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("ADD_CONTACTS", "1");
        activity.startActivityForResult(intent, 20);
    }
}
