/*
 * Maps a click on a photo grid cell to the entry at the same position in the activity's photos
 * list, and hands both to handlePhotoClick.
 */
package com.lenovo.feedback.feedback;

import android.view.View;
import android.widget.AdapterView;

import com.lenovo.feedback.util.Logger;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final FeedbackActivity activity;

    ItemClickHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a position outside photos, is logged rather than propagated to
        // the list view.
        try {
            PhotoItem photoItem = (PhotoItem) this.activity.photos.get(position);
            activity.handlePhotoClick(photoItem, position);
        } catch (Exception e) {
            Logger.error(activity.TAG, "onItemClick", e);
        }
    }
}
