/*
 * Debug entry that opens the feedback screen through the owning DebugInfoDialog's intent builder
 * and stored context.
 */
package com.lenovo.lenovoabout.ui.items;

import android.content.Intent;
import android.view.View;

import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;

class OpenFeedbackItem extends ChildItem {
    final DebugInfoDialog debugDialog;

    OpenFeedbackItem(DebugInfoDialog debugDialog, String title, String summary, Level level) {
        super(title, summary, level);
        this.debugDialog = debugDialog;
    }

    /**
     * Uses the debug dialog's context rather than the clicked view's.
     */
    @Override
    public void onClick(View v) {
        Intent intent = debugDialog.buildFeedbackIntent();
        try {
            // Failures from startActivity, for example when the feedback activity is not declared,
            // are swallowed and the click has no visible effect.
            debugDialog.context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }
}
