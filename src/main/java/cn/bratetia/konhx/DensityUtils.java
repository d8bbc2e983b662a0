/*
 * Converts dp to whole pixels with the system density, rounding to the nearest pixel: 30 dp at
 * density 2.75 is 82.5, which gives 83.
 */
package cn.bratetia.konhx;

import android.content.res.Resources;

public class DensityUtils {
    /** dp to pixels on this screen. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
