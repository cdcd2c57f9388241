/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.x), a library that is not
 * served. Only the public API the traffic-statistics screen uses (pie and stacked bar charts),
 * drawn simply with Canvas.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Common settings of chart parts (axes, legend, description). */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * The size is stored as given, while MPAndroidChart clamps it to 6..24 and converts it from dp
     * to pixels.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }
}
