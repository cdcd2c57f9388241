/*
 * Applies window insets as extra margins: the left, right and bottom insets from InsetsCompat are
 * added to the margins captured at setup, and the top margin is left unchanged.
 */
package app.common

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.compat.InsetsCompat

class MarginInsetsApplier :
    Function5<View, WindowInsets, InitialPadding, InitialSize, InitialMargin, Unit> {
    override fun invoke(
        view: View,
        insets: WindowInsets,
        padding: InitialPadding,
        size: InitialSize,
        margin: InitialMargin
    ) {
        val fromInsets = InsetsCompat.getInsets(insets)

        val left = fromInsets.left
        val right = fromInsets.right
        val bottom = fromInsets.bottom

        (view.layoutParams as ViewGroup.MarginLayoutParams).let {
            // The base values are the captured margins, so repeated dispatches don't stack: a
            // margin of 8 plus an inset of 24 gives 32 each time.
            it.leftMargin = margin.left + left
            it.topMargin = margin.top
            it.rightMargin = margin.right + right
            it.bottomMargin = margin.bottom + bottom
            view.layoutParams = it
        }
    }
}
