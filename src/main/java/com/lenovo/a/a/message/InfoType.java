/*
 * Device and build details that a MessageQuery can request by kind.
 */
package com.lenovo.a.a.message;

public enum InfoType {
    DEVICE_MODEL, MANUFACTURER, VER_CODE, VER_NAME, BUILD_VERSION, BASEBAND_VERSION, CHANNEL
}
