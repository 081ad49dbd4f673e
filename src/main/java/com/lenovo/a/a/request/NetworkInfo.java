/*
 * Network type and signal strength captured once, as text, when the object is built.
 */
package com.lenovo.a.a.request;

import com.lenovo.message.util.NetworkUtils;

public class NetworkInfo {
    private String signalStrength;
    private String networkType;

    public NetworkInfo() {
        // String.valueOf turns the values that NetworkUtils returns into their text form.
        this.networkType = String.valueOf(NetworkUtils.getNetworkType());
        signalStrength = String.valueOf(NetworkUtils.getSignalStrength());
    }

}
