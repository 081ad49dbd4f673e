/*
 * Finds a device ID for a SIM slot by trying three sources in turn and stopping at the first
 * non-empty result: a multi-SIM helper obtained by reflection, TelephonyManager's
 * getDeviceIdGemini for that slot, then the plain getDeviceId. The helper is created once per
 * process through a synchronized lazy singleton.
 */
package com.lenovo.lps.sus.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdProvider {

    private static DeviceIdProvider instance = null;

    private Object simInstance = null;

    private DeviceIdProvider(Context context) {
        // If MultiSIMUtils or its getDefault method is absent, simInstance stays null, every slot
        // lookup returns null, and getDeviceId falls through to the TelephonyManager sources.
        simInstance = ReflectUtil.invokeStaticMethod(
                "android.provider.MultiSIMUtils", "getDefault",
                new Class<?>[]{Context.class},
                new Object[]{context});
    }

    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context builds the helper, and later contexts are ignored.
            instance = new DeviceIdProvider(context);
        }

        return instance;
    }

    private Object invokeSimMethod(String methodName, int simId) {
        Object ret = null;
        if (simInstance != null) {
            ret = ReflectUtil.invokeMethod(simInstance, methodName,
                    new Class<?>[]{int.class}, new Object[]{simId});
        }

        return ret;
    }

    public static String getDeviceId(Context ctx, int simId) {
        String deviceId = null;
        DeviceIdProvider provider = DeviceIdProvider.getInstance(ctx);
        deviceId = provider.getDeviceIdForSlot(simId);

        TelephonyManager telephonyManager =
                (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = (String) ReflectUtil.invokeMethod(telephonyManager,
                    "getDeviceIdGemini", new Class<?>[]{int.class},
                    new Object[]{simId});
        }

        if (deviceId == null || deviceId.length() == 0) {
            // This last source ignores simId, so every slot that reaches it gets the same value.
            deviceId = telephonyManager.getDeviceId();
        }

        return deviceId;
    }

    public String getDeviceIdForSlot(int simId) {
        return (String) invokeSimMethod("getDeviceId", simId);
    }
}
