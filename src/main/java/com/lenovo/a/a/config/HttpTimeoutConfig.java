/*
 * Holds the HTTP timeout server setting under the key HttpTimeout, stored in seconds with a
 * default of 20, and hands it out in milliseconds.
 */
package com.lenovo.a.a.config;

import com.lenovo.message.util.Logger;

class HttpTimeoutConfig implements ConfigItem {
    private static String TAG = "HttpTimeoutConfig";

    private int timeoutSeconds = 20;

    public int getTimeoutMillis() {
        // Example: a stored value of 30 yields 30000 ms, and the default gives 20000.
        return timeoutSeconds * 1000;
    }

    /**
     * @see ConfigItem#setValue(String, String)
     */
    @Override
    public void setValue(String key, String value) {
        try {
            // A value that fails to parse is logged and the previous timeout is kept.
            timeoutSeconds = Integer.parseInt(value);
            Logger.info(TAG, key + ":" + timeoutSeconds);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "Wrong Value: " + value, e);
        }
    }

    /**
     * @see ConfigItem#accepts(String)
     */
    @Override
    public boolean accepts(String key) {
        return "HttpTimeout".equals(key) ? true : false;
    }

    /**
     * @see ConfigItem#reset()
     */
    @Override
    public void reset() {
        timeoutSeconds = 20;
    }

}
