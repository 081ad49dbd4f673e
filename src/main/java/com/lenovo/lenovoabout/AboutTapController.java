package com.lenovo.lenovoabout;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.config.AboutStateStore;
import com.lenovo.lenovoabout.ui.AboutSection;
import com.lenovo.lenovoabout.ui.items.DebugInfoDialog;

import java.io.File;

public class AboutTapController implements AboutSection {
    LenovoAboutActivity activity;
    AboutStateStore stateStore;
    DebugInfoDialog debugInfoDialog;
    /**
     * -1 means no tap has been seen yet. The first isRapidTap() then compares against -1, which
     * lies far more than 2000 ms back.
     */
    long lastTapTime = -1L;
    int iconClickCount = 0;
    int copyrightClickCount = 0;
    AboutConfig themeConfig;

    public AboutTapController(LenovoAboutActivity activity) {
        this.activity = activity;
        stateStore = new AboutStateStore(activity);
        debugInfoDialog = new DebugInfoDialog(activity);
        themeConfig = new AboutConfig(activity);
    }

    /**
     * Any exception from showing the dialog is caught and printed, so a failed show leaves the
     * counters already reset.
     */
    final void triggerDebugIfReady() {
        if (isDebugUnlocked() && isDebugFileExists()) {
            iconClickCount = 0;
            copyrightClickCount = 0;
            try {
                debugInfoDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the current tap time and reports whether it came within 2000 ms of the previous tap.
     * For example, taps at 10000 and 11500 ms give true; 10000 and 12500 ms give false.
     */
    boolean isRapidTap() {
        long prevTime = lastTapTime;
        lastTapTime = System.currentTimeMillis();
        return System.currentTimeMillis() - prevTime < 2000L;
    }

    boolean isDebugUnlocked() {
        return iconClickCount >= 2 && copyrightClickCount >= 2;
    }

    @Override
    public void refresh() {
        if (isDebugFileExists()) {
            activity.findViewById(R.id.ivAppIcon).setOnClickListener(new IconTapListener(this));
        }
        activity.findViewById(R.id.llCopyright).setOnClickListener(new CopyrightTapListener(this));
    }

    // the debug entry is only active while this marker file exists
    boolean isDebugFileExists() {
        return new File("/sdcard/about_feedback.debug").exists();
    }

    @Override
    public void onResume() {
    }
}
