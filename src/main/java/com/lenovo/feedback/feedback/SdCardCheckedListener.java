package com.lenovo.feedback.feedback;

import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.jingqiriji.R;

class SdCardCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final FeedbackActivity activity;

    SdCardCheckedListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Checking uses an existing log if there is one; otherwise it starts collection only when
     * storage is mounted and no log path exists yet, and unchecks with a toast when storage is
     * missing.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (activity.logAvailable) {
                activity.updateDataUsage();
                return;
            } else if (android.os.Environment.getExternalStorageState().equals("mounted")) {
                if (null == activity.logPath) {
                	activity.logProgress.setVisibility(0);
                	activity.startLogCollection();
                }
            } else {
                activity.logCheckBox.setChecked(false);
                Toast.makeText(activity, activity.getString(R.string.fb_error_sdnotfound), 0)
                        .show();
            }
        }
        // Unchecking hides any running progress indicator.
        if (activity.logProgress.getVisibility() == 0 && !isChecked) {
        	activity.logProgress.setVisibility(8);
        }
        activity.updateDataUsage();
    }
}
