/*
 * Cross-fades the tab indicator instead of moving it. Before the halfway point it takes the start
 * tab's width, with an opacity factor interpolated from 1 down to 0. From halfway on it takes the
 * end tab's width, with the factor rising from 0 back to 1. The factor is scaled to a 0–255 alpha.
 */
package indicator;

import animation.InterpolationUtils;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public final class FadeIndicatorInterpolator  extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View startTab, View endTab, float animationProcess, Drawable indicator) {
        // The jump between tabs happens at progress 0.5, which is also where the opacity factor is
        // 0.
        RectF tabRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, animationProcess < 0.5f ? startTab : endTab);
        float interpolateFloat = animationProcess < 0.5f
                ? InterpolationUtils.interpolateFloat(1.0f, 0.0f, 0.0f, 0.5f, animationProcess)
                : InterpolationUtils.interpolateFloat(0.0f, 1.0f, 0.5f, 1.0f, animationProcess);
        // Only the horizontal bounds change; top and bottom are kept from the drawable's current
        // bounds.
        indicator.setBounds((int) tabRect.left, indicator.getBounds().top, (int) tabRect.right, indicator.getBounds().bottom);
        indicator.setAlpha((int) (interpolateFloat * 255.0f));
    }
}
