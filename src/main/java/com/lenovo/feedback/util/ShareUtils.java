package com.lenovo.feedback.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jingqiriji.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a text, with its pictures if any, to the apps that can share it.
 */
public class ShareUtils {

    public static void share(Activity activity, String text, List<String> imagePaths) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (imagePaths != null && imagePaths.size() == 1) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(0))));
        } else if (imagePaths != null && imagePaths.size() > 1) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String path : imagePaths) {
                uris.add(Uri.fromFile(new File(path)));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.fb_dialog_share)));
    }
}
