package com.lenovo.lenovoabout.core;

import android.content.Context;

/**
 * The same settings as config.AboutConfig, under the name its update callers import.
 */
public class AboutConfig extends com.lenovo.lenovoabout.config.AboutConfig {

    public AboutConfig(Context context) {
        super(context);
    }
}
