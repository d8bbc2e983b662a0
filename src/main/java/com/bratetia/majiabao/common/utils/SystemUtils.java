/*
 * Reads the activity's default display into a fresh DisplayMetrics and returns its width in
 * pixels.
 */
package com.bratetia.majiabao.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SystemUtils {
    /** The width of the activity's display in pixels. */
    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
