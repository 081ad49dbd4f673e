/*
 * Shows an image file in a dialog sized to the screen. The first show() builds the dialog: it sets
 * the decode bounds from the screen width and visible height, decodes the bitmap through
 * loadBitmap(), and sets a tap on the image to dismiss the dialog. Later show() calls reuse the
 * same dialog and image view. onDismiss recycles the bitmap and clears the field, so each later
 * show() decodes the file again.
 */
package com.lenovo.feedback.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.util.BitmapUtils;
import com.lenovo.feedback.util.DisplayUtils;
import com.lenovo.feedback.util.Logger;

public class ImagePreviewDialog implements DialogInterface.OnDismissListener {
    
    private Activity activity;
    private String imagePath;
    
    private ImageView imageView;
    private Bitmap bitmap;
    private int maxWidth;
    private int maxHeight;

    /**
     * Package-private so DismissOnClickListener can close it. It stays null until a show() call
     * has decoded a usable bitmap.
     */
    AlertDialog dialog;
    
    public ImagePreviewDialog(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.imageView = new ImageView(this.activity);
    }

    /**
     * Returns the cached bitmap if one is held. Otherwise it decodes the file, bounded by maxWidth
     * and maxHeight, which show() sets before the first call.
     */
    private Bitmap loadBitmap() {
        if(null == bitmap) {
            bitmap = BitmapUtils.decodeFile(imagePath, maxWidth, maxHeight);
        }
        return bitmap;
    }
    
    public void show() {
        // The dialog is built only once. Later calls reuse it with the view and give it the bitmap
        // again, because dismissing recycled the last one.
        if(null == dialog) {
            maxWidth = DisplayUtils.getScreenWidth(activity);
            maxHeight = DisplayUtils.getVisibleHeight(activity);
            AlertDialog.Builder builder = new DialogHelper(activity).createBuilder();
            Bitmap bitmap = loadBitmap();
            // If decoding gives no usable bitmap, show() returns before a dialog exists, so dialog
            // stays null and the next show() repeats the whole setup.
            if(null == bitmap || bitmap.isRecycled()) {
                return;
            }
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(new DismissOnClickListener(this));
            builder.setView(imageView);
            dialog = builder.create();
            dialog.setOnDismissListener(this);
        } else {
            imageView.setImageBitmap(loadBitmap());
        }
        dialog.show();
    }
    
    /**
     * imageView is created in the constructor, so a long-click listener can be attached before
     * show() and survives dialog reuse.
     */
    public void setOnLongClickListener(View.OnLongClickListener l) {
        if(null != imageView) {
            imageView.setOnLongClickListener(l);
        }
    }
    
    /**
     * Does nothing before the dialog has been built. Otherwise onDismiss runs and releases the
     * bitmap.
     */
    public void dismiss() {
        if(null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.debug(getClass(), "onDismiss");
        // The built dialog is kept but its bitmap is recycled; a second show() decodes it again.
        BitmapUtils.recycle(bitmap);
        bitmap = null;
    }
}
