/*
 * Lazily created singleton that reflectively obtains an object from
 * android.provider.MultiSIMUtils.getDefault(Context) and calls its int-argument methods by name.
 * When that class or method is absent, telephonyObject stays null and every lookup returns null.
 */
package com.lenovo.telephony;

import android.content.Context;

public class MultiSimManager {

	private static MultiSimManager instance = null;
	private Object telephonyObject;

	private MultiSimManager(Context context) {
		telephonyObject = ReflectUtil.invokeStatic("android.provider.MultiSIMUtils",
						"getDefault", new Class<?>[]{Context.class}, context);
	}

	/**
	 * Only the first call's context is used; contexts passed later are ignored.
	 */
	public static synchronized MultiSimManager getInstance(Context context) {
		if (instance == null)
			instance = new MultiSimManager(context);
		return instance;
	}

	private Object invokeIntMethod(String methodName, int simId) {
		Object result = null;
		if (telephonyObject != null)
			try {
				result = ReflectUtil.invokeInstance(telephonyObject, methodName,
						new Class<?>[]{Integer.TYPE}, simId);
			} catch (Exception e) {
			}
		return result;
	}

	public String getDeviceId(int simId) {
		return (String) invokeIntMethod("getDeviceId", simId);
	}

}
