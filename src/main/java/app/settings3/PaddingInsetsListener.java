/*
 * Restores a view's recorded initial padding whenever window insets are applied, but shrinks the
 * bottom padding by the bottom system-bar and cutout inset, never going below zero. The size and
 * margin arguments are not used.
 */
package app.settings3;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import app.common.InitialPadding;

public final class PaddingInsetsListener implements kotlin.jvm.functions.Function5<View, WindowInsets, Object, Object, Object, kotlin.Unit> {
    @Override
    public final kotlin.Unit invoke(View view, WindowInsets windowInsets, Object padding, Object size, Object margin) {
        InitialPadding view_initial_padding = (InitialPadding) padding;
        Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        // For example, an initial bottom of 48 with an inset of 20 gives 28, and with an inset of
        // 60 gives 0.
        view.setPadding(
            view_initial_padding.getLeft(),
            view_initial_padding.getTop(),
            view_initial_padding.getRight(),
            Math.max(view_initial_padding.getBottom() - insets.bottom, 0));

        return null;
    }
}
