/*
 * Callback that pads a view by the current system insets on its left, right and bottom sides. Each
 * inset is added to the baseline padding captured before any insets arrived. The top keeps its
 * baseline value.
 */
package app.core

import android.view.View
import android.view.WindowInsets
import app.common.InitialMargin
import app.common.InitialPadding
import app.common.InitialSize
import app.compat.InsetsCompat

class InsetsPadder: (View, WindowInsets, InitialPadding, InitialSize, InitialMargin) -> Unit {
    override fun invoke(
        view: View,
        insets: WindowInsets,
        padding: InitialPadding,
        size: InitialSize,
        margin: InitialMargin
    ) {
        InsetsCompat.getInsets(insets).let {
            val widthLeft = it.left
            val widthRight = it.right
            val widthBottom = it.bottom

            // Adding to the captured baseline rather than the view's current padding keeps
            // repeated passes from stacking: baseline left 8 with inset 24 gives 32 on every pass.
            val newLeft = padding.left + widthLeft
            val newRight = padding.right + widthRight
            val newBottom = padding.bottom + widthBottom

            view.setPadding(newLeft, padding.top, newRight, newBottom)
        }
    }
}
