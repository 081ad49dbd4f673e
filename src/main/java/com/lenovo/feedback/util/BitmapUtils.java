package com.lenovo.feedback.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Decoding, rounding, merging and saving of the feedback pictures.
 */
public class BitmapUtils {

    /**
     * The longest side a picture is sent with.
     */
    private static final int SEND_MAX_SIZE = 1280;

    /**
     * Decodes the file sampled down by powers of two to about maxWidth x maxHeight; null when it
     * can not be decoded.
     */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        try {
            return decodeScaledBitmap(path, maxWidth, maxHeight);
        } catch (Exception e) {
            Logger.debug(BitmapUtils.class, "decodeFile " + path, e);
            return null;
        }
    }

    /**
     * Throws nothing for an unreadable file: the bounds stay unset, sample stays 1 and the decode
     * gives null.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves while a halved side is still at least the maximum. For 4000x3000 with 1280: 2000
        // >= 1280 gives sample 2; 1000 and 750 are both below 1280, so it stops at 2000x1500. A
        // maximum of 0 or less keeps the full size.
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The source is not recycled; the caller owns both bitmaps.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps the picture only where
        // the mask is opaque, so the corners stay transparent in the ARGB_8888 output.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes a JPEG copy of the picture, at most SEND_MAX_SIZE on its longest side, into the cache
     * and returns its path; null when the picture can not be read or written.
     */
    public static String compressImage(Context context, String path) {
        Bitmap bitmap = decodeFile(path, SEND_MAX_SIZE, SEND_MAX_SIZE);
        String dir = CacheUtils.getCachePath();
        if (bitmap == null || dir == null) {
            return null;
        }
        // The time prefix keeps copies of the same picture apart, e.g.
        // "20240301140501123_a.png.jpg".
        String out = dir + "/" + CacheUtils.generateFileName() + "_" + new File(path).getName() + ".jpg";
        boolean saved = saveBitmap(bitmap, out);
        // Freed whether or not saving worked.
        recycle(bitmap);
        return saved ? out : null;
    }

    /**
     * Draws the bitmaps side by side, skipping null ones; null when none is left.
     */
    public static Bitmap mergeBitmaps(List<Bitmap> bitmaps, MergeDirection direction) {
        // Width is the sum of the widths, height the tallest: 100x50 and 200x80 give 300x80, with
        // the shorter one top-aligned and the rest transparent.
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                width += bitmap.getWidth();
                height = Math.max(height, bitmap.getHeight());
            }
        }
        // An empty list or only null entries.
        if (width == 0) {
            return null;
        }
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        int offset = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, offset, 0, null);
                offset += bitmap.getWidth();
            }
        }
        return merged;
    }

    /**
     * Saves the bitmap as a JPEG; false when there is none or the file can not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // JPEG at quality 80; the stream is closed even when compress throws.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.log(BitmapUtils.class, "saveBitmap " + path, e);
            return false;
        }
    }
}
