/*
 * Describes how a chart limit line is drawn: its label, line style, width, dash spacing, dash
 * effect and colour. All of these are fixed at construction except the label.
 */
package chart;

import android.graphics.DashPathEffect;

public final class LimitLine {
    public String label;
    public final BlockEntry.LineStyle lineStyle;
    public final float lineWidth;
    public final float dashSpacing;
    public final DashPathEffect dashPathEffect;
    public final int lineColor;

    /**
     * The no-argument form uses the default style, leaves width and dash spacing as NaN, has no
     * dash effect and uses a fixed colour.
     */
    public LimitLine() {
        this.lineStyle = BlockEntry.LineStyle.DEFAULT;
        this.lineWidth = Float.NaN;
        this.dashSpacing = Float.NaN;
        this.dashPathEffect = null;
        this.lineColor = 1122867;
    }

    public LimitLine(String label, BlockEntry.LineStyle lineStyle, float lineWidth, float dashSpacing, DashPathEffect dashPathEffect, int lineColor) {

        this.label = label;
        this.lineStyle = lineStyle;
        this.lineWidth = lineWidth;

        this.dashSpacing = dashSpacing;
        this.dashPathEffect = dashPathEffect;
        this.lineColor = lineColor;

    }

}
