/*
 * On API 19 and above, makes the status bar translucent with the standard window flag and then
 * tries a device-specific reflective call; any failure in that step is ignored.
 */
package com.lenovo.physiologicalcycle.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class StatusBarUtil {
	public static void setTransparentStatusBar(Activity activity) {
		if (isKitKat()) {
			try {

				Window win = activity.getWindow();
				final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				// The flag is set before the reflective lookup, so it stays in effect when the
				// method is absent and the exception is swallowed.
				win.setFlags(bits, bits);

				// ROM-specific method, looked up by reflection
				Method m = win.getClass().getMethod(
						"romUI_setStatusBarTransparent", boolean.class);
				m.invoke(win, true);

			} catch (Exception ignored) {
			}
		}
	}

	public static boolean isKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

}
