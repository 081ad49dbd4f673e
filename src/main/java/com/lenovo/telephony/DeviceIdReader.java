/*
 * Resolves a device ID for a SIM slot by trying three sources in order and stopping at the first
 * non-empty value: the multi-SIM utility, a reflective getDeviceIdGemini(simId) call on
 * TelephonyManager, and finally the plain getDeviceId(). The result may still be null or empty.
 */
package com.lenovo.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdReader {

	public String getSimDeviceId(Context context, int simId) {
		MultiSimManager mSimManager = MultiSimManager.getInstance(context);
		String devID = mSimManager.getDeviceId(simId);
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (devID == null || devID.length() == 0) {
			try {
				devID = (String) ReflectUtil.invokeInstance(mTelephonyManager,
						"getDeviceIdGemini", new Class<?>[]{int.class}, simId);
			} catch (Exception e1) {
			}
		}
		if ((devID == null || devID.length() == 0) && mTelephonyManager != null) {
			devID = mTelephonyManager.getDeviceId();
		}
		return devID;
	}

}
