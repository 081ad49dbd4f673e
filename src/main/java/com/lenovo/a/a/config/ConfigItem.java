/*
 * Contract for one server setting: claim a key, parse its value, restore the default.
 */
package com.lenovo.a.a.config;

interface ConfigItem {
    void setValue(String key, String value);

    boolean accepts(String key);

    void reset();
}
