/*
 * Chooses an AlertDialog theme from the configured theme name and the API level: Holo light or
 * dark on API 14 and 15, and the device default light or dark elsewhere.
 */
package com.lenovo.lenovoabout.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.lenovo.lenovoabout.config.AboutConfig;

public class ThemedDialogFactory {

    public AlertDialog.Builder createDialogBuilder(Context context, AboutConfig config) {
        int theme;
        if (android.os.Build.VERSION.SDK_INT == 14 || android.os.Build.VERSION.SDK_INT == 15) {
            theme = AlertDialog.THEME_HOLO_LIGHT;
            // Only the exact string dark picks the dark theme; any other value, null included,
            // keeps the light one.
            if ("dark".equals(config.getTheme())) {
                theme = AlertDialog.THEME_HOLO_DARK;
            }
        } else {
            theme = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
            if ("dark".equals(config.getTheme())) {
                theme = AlertDialog.THEME_DEVICE_DEFAULT_DARK;
            }
        }
        return new AlertDialog.Builder(context, theme);
    }
}
