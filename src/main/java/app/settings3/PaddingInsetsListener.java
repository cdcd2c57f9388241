package app.settings3;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import app.common.InitialPadding;

public final class PaddingInsetsListener implements S4.s_2 {
    @Override
    public final Object c(View view, WindowInsets windowInsets, Object padding, Object size, Object margin) {
        InitialPadding view_initial_padding = (InitialPadding) padding;
        Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        view.setPadding(
            view_initial_padding.left,
            view_initial_padding.top,
            view_initial_padding.right,
            Math.max(view_initial_padding.bottom - insets.bottom, 0));

        return null;
    }
}
