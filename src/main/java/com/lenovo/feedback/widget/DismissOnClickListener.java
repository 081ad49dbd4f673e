/*
 * A click listener that closes the dialog held by the given ImagePreviewDialog when its image view
 * is tapped.
 */
package com.lenovo.feedback.widget;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    
    final ImagePreviewDialog preview;

    DismissOnClickListener(ImagePreviewDialog preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        preview.dialog.dismiss();
    }

}
