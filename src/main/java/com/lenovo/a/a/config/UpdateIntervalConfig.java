/*
 * Holds the UpdateInterval server setting in minutes, with a default of 360 (six hours) that reset
 * restores.
 */
package com.lenovo.a.a.config;

import com.lenovo.message.util.Logger;

class UpdateIntervalConfig implements ConfigItem {
    private static String TAG = "UpdateIntervalConfig";

    private int intervalMinutes = 360;

    /**
     * @see ConfigItem#setValue(String, String)
     */
    @Override
    public void setValue(String key, String value) {
        try {
            // Example: "120" sets two hours; text that does not parse is logged and the previous
            // interval is kept.
            intervalMinutes = Integer.parseInt(value);
            Logger.info(TAG, key + ":" + intervalMinutes);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "Wrong Value: " + value, e);
        }
    }

    /**
     * @see ConfigItem#accepts(String)
     */
    @Override
    public boolean accepts(String key) {
        return "UpdateInterval".equals(key) ? true : false;
    }

    /**
     * @see ConfigItem#reset()
     */
    @Override
    public void reset() {
        intervalMinutes = 360;
    }

}
