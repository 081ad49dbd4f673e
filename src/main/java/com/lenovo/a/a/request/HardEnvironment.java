/*
 * Snapshot of device hardware and identity values, copied from LocalConfigManager. Every field is
 * null until init runs.
 */
package com.lenovo.a.a.request;

import com.lenovo.feedback.config.LocalConfigManager;
import com.lenovo.message.util.Logger;

public class HardEnvironment {
    private String cpuAbi2;
    private String cpuAbi;
    private String reserved1;
    private String reserved2;
    private String imei;
    private String deviceId;
    private String model;
    private String manufacturer;
    private String resolution;
    private String densityDpi;
    private String macAddress;
    private String serialNumber;
    private String subscriberId;
    private String networkType;

    public void init(LocalConfigManager config) {
        Logger.info("HardEnvironment", "init()");
        // Each field takes the value of the matching config getter as it stands at this call.
        // Calling init again refreshes them all.
        cpuAbi = config.getCpuAbi();
        cpuAbi2 = config.getCpuAbi2();
        model = config.getModel();
        deviceId = config.getDeviceId();
        macAddress = config.getMacAddress();
        densityDpi = config.getDensityDpi();
        imei = config.getImei();
        subscriberId = config.getSubscriberId();
        serialNumber = config.getSerialNumber();
        manufacturer = config.getManufacturer();
        resolution = config.getResolution();
        networkType = config.getNetworkType();
        // The reserved fields are always set to empty strings rather than left null.
        reserved1 = "";
        reserved2 = "";
    }

}
