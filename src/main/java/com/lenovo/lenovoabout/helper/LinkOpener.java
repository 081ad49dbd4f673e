package com.lenovo.lenovoabout.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Launches other apps through a stored Context: openUrl sends an ACTION_VIEW intent for the parsed
 * URL, and composeEmail sends an ACTION_SENDTO intent with a mailto: URI. Failures such as no
 * matching activity are caught, and only the URL path prints them.
 */
public class LinkOpener {
    Context context;
    public LinkOpener(Context context) {
        this.context = context;
    }
    public void openUrl(String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void composeEmail(String address) {
        try {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
        } catch(Exception e) {
        }
    }
}
