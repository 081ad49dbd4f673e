package com.lenovo.feedback.feedback;

import android.content.DialogInterface;
import android.content.Intent;

import com.lenovo.feedback.setting.SettingsActivity;

class AddContactsClickListener implements android.content.DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    AddContactsClickListener(FeedbackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    /**
     * The request code 20 identifies this return in the activity's result handling.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("ADD_CONTACTS", "1");
        activity.startActivityForResult(intent, 20);
    }
}
