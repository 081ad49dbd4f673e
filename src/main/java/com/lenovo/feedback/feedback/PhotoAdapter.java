/*
 * Backs the feedback activity's photo grid directly with the activity's photos list. Count and
 * items therefore follow that list, and the position doubles as the id. Each row is inflated once
 * and reused through a PhotoViewHolder stored in the view's tag. An item with a bitmap is shown
 * with padding and a delete button wired to PhotoDeleteListener; an item without one shows only
 * the background image.
 */
package com.lenovo.feedback.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jingqiriji.R;

class PhotoAdapter extends BaseAdapter {
    final FeedbackActivity activity;

    PhotoAdapter(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItem photoItem = (PhotoItem) getItem(position);
        PhotoViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache its three image views in the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LinearLayout.inflate(this.activity, R.layout.fb_item_photo, null);
            holder = new PhotoViewHolder(this);
            holder.photoView = ((ImageView) convertView.findViewById(R.id.image));
            holder.photoBackground = ((ImageView) convertView.findViewById(R.id.imageViewBackground));
            holder.deleteView = ((ImageView) convertView.findViewById(R.id.del));
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        if (photoItem.bitmap != null) {
            // Both branches set all three views because recycled rows keep their old state.
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setImageBitmap(this.activity.delBitmap);
            // A new listener on every bind ties the delete button to the item shown now, not to
            // the one a recycled row held before.
            holder.deleteView.setOnClickListener(new PhotoDeleteListener(this, photoItem));

            holder.photoBackground.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setImageBitmap(photoItem.bitmap);
            //设置图片内边框距离，
            int cellSpace = activity.delWidth / 4;
            // The padding is a quarter of the delete icon's size. For example, delWidth 48 and
            // delHeight 40 give 12 px left and right and 10 px top and bottom.
            int cellSpaceh = activity.delHeight / 4;
            holder.photoView.setPadding(cellSpace, cellSpaceh, cellSpace, cellSpaceh);

        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.GONE);
            holder.photoBackground.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
