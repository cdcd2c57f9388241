/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.x), a library that is not
 * served. Only the public API the traffic-statistics screen uses (pie and stacked bar charts),
 * drawn simply with Canvas.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colour helpers of the charts. */
public class ColorTemplate {
    public static final int COLOR_NONE = 0x00112233;

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
