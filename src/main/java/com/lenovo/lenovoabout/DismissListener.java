package com.lenovo.lenovoabout;

import android.content.DialogInterface;

/**
 * Keeps the "prompt new versions" choice and closes the activity with its dialog.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Runs on every dismiss, so the choice is kept whichever way the dialog closes.
     */
    final LenovoUpdateInfoActivity activity;

    DismissListener(LenovoUpdateInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.updateSettings.setNewVersionPrompt(activity.promptCheckBox.isChecked());
        activity.finish();
    }
}
