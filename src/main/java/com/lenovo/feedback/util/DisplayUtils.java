/*
 * Screen helpers: the visible window height is measured fresh on each call, while screen width and
 * height come from display metrics read once and cached in static fields.
 */
package com.lenovo.feedback.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class DisplayUtils {

    /**
     * Set on the first load with a non-null context; from then on the cached values are returned
     * for every context.
     */
    private static boolean metricsLoaded = false;
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static float scaledDensity;
    private static float xdpi;
    private static float ydpi;
    private static int densityDpi;
    
    /**
     * 获得 activity 可视高度
     * 
     * @param activity
     * @return
     */
    public static int getVisibleHeight(Activity activity) {
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        // Fills rect with the display area that is still visible to the user around screen
        // decorations, so its height can be smaller than the screen height.
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }
    
    /**
     * 取得手机宽度
     *
     * @return
     */
    public static int getScreenWidth(Context context) {
        initMetrics(context);
        return screenWidth;
    }

    /**
     * 取得手机高度
     *
     * @return
     */
    public static int getScreenHeight(Context context) {
        initMetrics(context);
        return screenHeight;
    }
    
    /**
     * 取得手机分辨率信息
     */
    private static void initMetrics(Context context) {
        // With a null context before the first load nothing is read and the getters return 0.
        if (context != null && !metricsLoaded) {
            metricsLoaded = true;
            DisplayMetrics metrics = new DisplayMetrics();
            metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            xdpi = metrics.xdpi;
            ydpi = metrics.ydpi;
            densityDpi = metrics.densityDpi;
        }
    }
}
