package com.lenovo.lenovoabout.config;

import android.content.Context;

/**
 * The saved state of the About screen; About keeps none beyond AboutConfig.
 */
public class AboutStateStore {

    /**
     * Keeps no reference to the context; constructing one reads and stores nothing.
     */
    public AboutStateStore(Context context) {
    }
}
