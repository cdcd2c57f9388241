/*
 * Pads a view by the system window insets, only on API 35 (Android 15) and later. It first
 * captures the view's padding, its natural measured size and its margins as a fixed baseline. It
 * then installs a WindowInsetsListener built from an InsetsPadder and that baseline. Insets are
 * requested at once if the view is attached, or else deferred to attach time.
 */
package app.core

import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.common.InitialMargin
import app.common.InitialPadding
import app.common.InitialSize
import app.common.WindowInsetsListener

internal object InsetsHelper {
    fun applyPaddingInsets(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
            return;

        val padder = InsetsPadder()

        val initialPadding = InitialPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            view.paddingBottom
        )

        // Two UNSPECIFIED specs of size 0 make the view report its natural, unconstrained size.
        val initialSize = view.let {
            it.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ),
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            InitialSize(it.measuredHeight, it.measuredWidth)
        }

        ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Layout params without margins fall back to an all-zero margin baseline.
            InitialMargin(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin)
        } ?: InitialMargin(
            0,
            0,
            0,
            0
        )).let { localMargin ->
            view.setOnApplyWindowInsetsListener(
                WindowInsetsListener(
                    padder,
                    initialPadding,
                    initialSize,
                    localMargin
                )
            )
            // An attached view gets insets requested now; an unattached one gets a one-shot
            // InsetsRequestListener that makes the request on attach.
            if (view.isAttachedToWindow)
                view.requestApplyInsets()
            else
                view.addOnAttachStateChangeListener(InsetsRequestListener())
        }
    }
}
