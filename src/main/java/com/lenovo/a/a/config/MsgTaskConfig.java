/*
 * Holds the MsgEnable server flag, which defaults to true and returns to true on reset.
 */
package com.lenovo.a.a.config;

import com.lenovo.message.util.Logger;

class MsgTaskConfig implements ConfigItem {
    private boolean msgEnabled = true;

    /**
     * @see ConfigItem#setValue(String, String)
     */
    @Override
    public void setValue(String key, String value) {
        try {
            // Keys other than MsgEnable are ignored here, even if passed in directly.
            if (key.equals("MsgEnable")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text, such as "yes" or "1", gives false rather than an error.
                msgEnabled = Boolean.parseBoolean(value);
                Logger.info("MsgTasskConfig", key + " : " + msgEnabled);
            }
        } catch (Exception e) {
            Logger.error("MsgTasskConfig", "Wrong Value: " + value, e);
        }

    }

    /**
     * @see ConfigItem#accepts(String)
     */
    @Override
    public boolean accepts(String key) {
        return key.equals("MsgEnable") ? true : false;
    }

    /**
     * @see ConfigItem#reset()
     */
    @Override
    public void reset() {
        msgEnabled = true;
    }

}
