/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.x), a library that is not
 * served. Only the public API the traffic-statistics screen uses (pie and stacked bar charts),
 * drawn simply with Canvas.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** A bar chart; stacked entries are drawn part on part in the data set's colours. */
public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * These flags are stored but drawData never reads them. Neither does it read the axes' grid,
     * axis-line or y-axis settings. In MPAndroidChart these settings change the drawing and the
     * touch handling.
     */
    private boolean mDrawGridBackground = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBorders = false;
    private boolean mPinchZoom = false;
    private boolean mScaleEnabled = true;
    private boolean mHighlightFullBar = false;
    private boolean mHighlightPerDrag = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float maxY = 0f;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                maxY = Math.max(maxY, entry.getY());
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
            }
        }
        // Nothing at all is drawn when no value is above zero. Bars are scaled from zero to the
        // largest value, with no y axis or grid. MPAndroidChart would still draw the axes.
        if (maxY <= 0f || minX > maxX) {
            return;
        }
        float labelSpace = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() * 2f : 0f;
        float height = getHeight() - labelSpace;
        float slots = maxX - minX + 1f;
        float slotWidth = getWidth() / slots;
        float barWidth = slotWidth * mData.getBarWidth();
        float phase = mAnimator.getPhaseY();
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = (entry.getX() - minX) * slotWidth + (slotWidth - barWidth) / 2f;
                float[] parts = entry.getYVals() != null ? entry.getYVals() : new float[]{entry.getY()};
                float base = height;
                for (int p = 0; p < parts.length; p++) {
                    float partHeight = parts[p] / maxY * height * phase;
                    mPaint.setColor(set.getColor(p));
                    canvas.drawRect(left, base - partHeight, left + barWidth, base, mPaint);
                    base -= partHeight;
                }
                if (labelSpace > 0f) {
                    mPaint.setColor(mXAxis.getTextColor());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().density);
                    canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(entry.getX(), mXAxis), left + barWidth / 2f, getHeight() - 4f, mPaint);
                }
            }
        }
    }
}
