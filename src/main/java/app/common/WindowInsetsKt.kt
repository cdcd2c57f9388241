@file:JvmName("WindowInsetsKt")

package app.common

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.compat.InsetsCompat

/**
 * Adds the window insets to the view's left, right and bottom margins.
 */
fun View.applyBottomInsets() {
    // Below API 35 nothing is installed and margins stay as laid out.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        return
    }
    setupInsetsListener(MarginInsetsApplier())
}

/**
 * Applies window insets as padding to the view.
 *
 * @param sides Bitmask of the sides to pad besides the bottom: 1 for left, 4 for right.
 * @param matchHeight If true, sets the view's height to its measured height plus the bottom inset.
 */
fun View.applyPaddingInsets(
    sides: Int,
    matchHeight: Boolean
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        return
    }
    
    val applyInsets = object : Function5<View, WindowInsets, InitialPadding, InitialSize, InitialMargin, Unit> {
        override fun invoke(
            view: View,
            insets: WindowInsets,
            padding: InitialPadding,
            size: InitialSize,
            margin: InitialMargin
        ) {
            val type = InsetsCompat.getInsets(insets)
            
            // Bit 1 adds the left inset and bit 4 the right, e.g. 5 pads both sides; the bottom
            // inset is always added.
            val left = if (sides and 1 != 0) type.left else 0
            val right = if (sides and 4 != 0) type.right else 0
            val bottom = type.bottom
            
            // Padding builds on the initial values, so repeated dispatches do not stack.
            view.setPadding(
                padding.left + left,
                padding.top,
                padding.right + right,
                padding.bottom + bottom
            )
            
            if (matchHeight) {
                val params = view.layoutParams as ViewGroup.LayoutParams
                // Example: measured height 120 with a 48 px bottom inset gives 168.
                params.height = size.height + bottom
                view.layoutParams = params
            }
        }
    }
    setupInsetsListener(applyInsets)
}

/**
 * Records the view's initial padding, measured size and margins and runs the given
 * applier whenever window insets are dispatched to the view.
 */
fun View.setupInsetsListener(
    applier: Function5<View, WindowInsets, InitialPadding, InitialSize, InitialMargin, Unit>
) {
    val initialPadding = InitialPadding(
        left = paddingLeft,
        top = paddingTop,
        right = paddingRight,
        bottom = paddingBottom,
    )

    // Unspecified specs record the size the view wants without parent constraints, before any
    // layout.
    measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val initialSize = InitialSize(
        height = measuredHeight,
        width = measuredWidth
    )

    // Views without margin layout params record zero margins.
    val initialMargin = InitialMargin(
        left = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
        top = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
        right = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
        bottom = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
    )
    setOnApplyWindowInsetsListener(
        WindowInsetsListener(
            applier,
            initialPadding,
            initialSize,
            initialMargin
        )
    )
    // A view not yet attached gets its request from AttachStateListener on first attach.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(AttachStateListener())
    }
}
