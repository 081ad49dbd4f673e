/*
 * Long-press handler for an attached photo preview: opens the image editor on that photo's path
 * and list position, then closes the preview dialog.
 */
package com.lenovo.feedback.feedback;

import android.view.View;

import com.lenovo.feedback.widget.ImagePreviewDialog;

class ItemLongClickListener implements View.OnLongClickListener {
    final PhotoItem item;
    final int position;
    final ImagePreviewDialog popup;
    final FeedbackActivity activity;

    ItemLongClickListener(FeedbackActivity activity, PhotoItem item, int position,
                          ImagePreviewDialog popup) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.popup = popup;
    }

    public boolean onLongClick(View view) {
    	activity.openImageEditorAt(item.path, position);
        popup.dismiss();
        // Returning true consumes the long press so no ordinary click fires after it.
        return true;
    }
}
