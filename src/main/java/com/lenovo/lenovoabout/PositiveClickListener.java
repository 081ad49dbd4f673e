/*
 * Starts the update download from the dialog's positive button, but only when the network monitor
 * reports a connection. Otherwise it shows the network-unavailable message and does not start the
 * download.
 */
package com.lenovo.lenovoabout;

import android.content.DialogInterface;

import com.jingqiriji.R;

/**
 * The update dialog's update button: downloads and installs the new version.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
    final LenovoUpdateInfoActivity activity;

    PositiveClickListener(LenovoUpdateInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.networkMonitor.isNetworkAvailable()) {
            activity.toaster.showMessage(R.string.SUS_MSG_FAIL_NETWORKUNAVAILABLE);
            return;
        }
        activity.downloadTask.start();
    }
}
