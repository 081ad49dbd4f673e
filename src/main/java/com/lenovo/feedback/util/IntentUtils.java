package com.lenovo.feedback.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Serializable;

/**
 * The image picker, the file path of a picked item, and extra readers that give null for a null
 * intent or a missing extra.
 */
public class IntentUtils {

    /**
     * The request code FeedbackActivity.onActivityResult takes a picked image under.
     */
    public static final int PICK_IMAGE_REQUEST = 6473;

    public static void pickImage(Activity activity) {
        // Any app that can pick an image may answer; the result comes back under
        // PICK_IMAGE_REQUEST.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * The file path of intent.getData() (file:// as it is, content:// through MediaStore's _data
     * column), or null when there is none.
     */
    public static String getFilePath(Context context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the _data column is asked for; a provider without it gives no row, a null
                // value or an exception, each ending in null.
                cursor = context.getContentResolver().query(uri,
                        new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.debug(IntentUtils.class, "getFilePath " + uri, e);
            } finally {
                // Closed on every path, including after the return above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Other schemes, or no row, give null.
        return null;
    }

    public static String getString(Intent intent, String key) {
        // A null intent gives null instead of throwing.
        return intent == null ? null : intent.getStringExtra(key);
    }

    public static Serializable getSerializable(Intent intent, String key) {
        return intent == null ? null : intent.getSerializableExtra(key);
    }
}
