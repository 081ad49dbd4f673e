package com.lenovo.feedback.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jingqiriji.R;

import java.io.File;
import java.util.List;

/**
 * Hands a text, with its picture if any, to the apps that can share it.
 */
public class ShareUtils {

    public static void share(Activity activity, String text, List<String> imagePaths) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!imagePaths.isEmpty()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(0))));
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.fb_dialog_share)));
    }
}
