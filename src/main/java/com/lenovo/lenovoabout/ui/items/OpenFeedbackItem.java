package com.lenovo.lenovoabout.ui.items;

import android.content.Intent;
import android.view.View;

import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;

/**
 * Opens the feedback screen. A failed start is ignored, so the click simply does nothing.
 */
class OpenFeedbackItem extends ChildItem {
    final FeedbackLauncher launcher;

    OpenFeedbackItem(FeedbackLauncher launcher, String title, String summary, Level level) {
        super(title, summary, level);
        this.launcher = launcher;
    }

    /**
     * Uses the launcher's context rather than the clicked view's.
     */
    @Override
    public void onClick(View v) {
        Intent intent = launcher.buildFeedbackIntent();
        try {
            launcher.context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }
}
