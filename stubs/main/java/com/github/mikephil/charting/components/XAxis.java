/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.x), a library that is not
 * served. Only the public API the traffic-statistics screen uses (pie and stacked bar charts),
 * drawn simply with Canvas.
 */
package com.github.mikephil.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
