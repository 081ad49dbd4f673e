/*
 * Click handler for one grid cell's delete button; it asks the activity, through the adapter, to
 * remove the item it was built with.
 */
package com.lenovo.feedback.feedback;

import android.view.View;

class PhotoDeleteListener implements View.OnClickListener {
    final PhotoAdapter adapter;

    final PhotoItem item;

    PhotoDeleteListener(PhotoAdapter adapter, PhotoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.delPhotoClick(this.item);
    }
}
