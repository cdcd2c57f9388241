/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.x), a library that is not
 * served. Only the public API the traffic-statistics screen uses (pie and stacked bar charts),
 * drawn simply with Canvas.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/** Unit conversions of the charts. */
public abstract class Utils {
    public static float convertDpToPixel(float dp) {
        // No init step is needed here, whereas MPAndroidChart returns dp unconverted until
        // Utils.init has run.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
