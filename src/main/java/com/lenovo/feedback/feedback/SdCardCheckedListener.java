/*
 * Checkbox handler for attaching logs: checking it starts log collection when needed, and every
 * path ends by recomputing data usage.
 */
package com.lenovo.feedback.feedback;

import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.jingqiriji.R;

class SdCardCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final FeedbackActivity activity;

    SdCardCheckedListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // With logs already collected, only the usage figure is refreshed and the method
            // returns, skipping the progress handling below.
            if (activity.logAvailable) {
                activity.updateDataUsage();
                return;
            } else if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Collection starts only while no log path has been produced yet.
                if (null == activity.logPath) {
                	activity.logProgress.setVisibility(View.VISIBLE);
                	activity.startLogCollection();
                }
            } else {
                // Unchecking here re-enters this listener with isChecked false, which hides the
                // progress view; the toast reports missing storage.
                activity.logCheckBox.setChecked(false);
                Toast.makeText(activity, activity.getString(R.string.fb_error_sdnotfound), Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (activity.logProgress.getVisibility() == View.VISIBLE && !isChecked) {
        	activity.logProgress.setVisibility(View.GONE);
        }
        activity.updateDataUsage();
    }
}
