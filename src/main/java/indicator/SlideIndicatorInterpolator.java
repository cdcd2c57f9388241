/*
 * Slides the tab indicator between tabs by interpolating its left and right edges separately. Each
 * edge follows its own easing curve over the animation progress, so the indicator stretches and
 * then contracts as it moves. Which curve each edge gets depends on whether the end tab lies left
 * or right of the start tab.
 */
package indicator;

import animation.InterpolationUtils;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public final class SlideIndicatorInterpolator extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View startTab, View endTab, float animationProcess, Drawable indicator) {
        float currentTabLeftRatio, currentTabRightRatio;

        RectF startRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTab);
        RectF endRect =  TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTab);
        // The leading edge moves ahead of the trailing one, depending on the direction of travel.
        if (startRect.left < endRect.left) {
            // Progress 0 to 1 maps to an angle of 0 to pi/2. At progress 0.5, sin gives about
            // 0.707 while 1 - cos gives about 0.293, so the right edge leads.
            double angle = (animationProcess * Math.PI) / 2.0d;
            currentTabLeftRatio = (float) (1.0d - Math.cos(angle));
            currentTabRightRatio = (float) Math.sin(angle);
        } else {
            // When moving left the curves swap, so the left edge, now in front, uses the faster
            // sin curve.
            double angle = (animationProcess * Math.PI) / 2.0d;
            currentTabLeftRatio = (float) Math.sin(angle);
            currentTabRightRatio = (float) (1.0d - Math.cos(angle));
        }
        // Both ratios are 0 at progress 0 and 1 at progress 1; the vertical bounds are copied
        // unchanged.
        indicator.setBounds(
                InterpolationUtils.interpolateInt(currentTabLeftRatio, (int) startRect.left, (int) endRect.left),
                indicator.getBounds().top,
                InterpolationUtils.interpolateInt(currentTabRightRatio, (int) startRect.right, (int) endRect.right),
                indicator.getBounds().bottom);
    }
}
