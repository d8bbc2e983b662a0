package cn.bratetia.konhx;

import android.content.res.Resources;

public class tx {
    /** dp to pixels on this screen. */
    public static int O000000o(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
