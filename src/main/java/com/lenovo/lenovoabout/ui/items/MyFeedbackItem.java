/*
 * Debug entry that opens the my-feedback screen, using the intent and the context held by the
 * owning DebugInfoDialog.
 */
package com.lenovo.lenovoabout.ui.items;

import android.content.Intent;
import android.view.View;

import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;

class MyFeedbackItem extends ChildItem {
    final DebugInfoDialog debugDialog;

    MyFeedbackItem(DebugInfoDialog debugDialog, String title, String summary, Level level) {
        super(title, summary, level);
        this.debugDialog = debugDialog;
    }

    /**
     * Uses the debug dialog's context rather than the clicked view's.
     */
    @Override
    public void onClick(View v) {
        Intent intent = debugDialog.buildMyFeedbackIntent();
        try {
            // Any exception from startActivity, such as one for an undeclared target activity, is
            // dropped, so a failed click does nothing.
            debugDialog.context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }
}
