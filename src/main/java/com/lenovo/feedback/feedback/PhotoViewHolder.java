/*
 * Caches the three image views of one inflated photo row; it is stored in that row's tag.
 */
package com.lenovo.feedback.feedback;

import android.widget.ImageView;

class PhotoViewHolder {
    ImageView deleteView;

    ImageView photoBackground;

    ImageView photoView;

    final PhotoAdapter owner;

    PhotoViewHolder(PhotoAdapter adapter) {
        this.owner = adapter;
    }
}
