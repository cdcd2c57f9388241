/*
 * Builds the single-button wizard screen. It inflates fragment_single_button, applies the shared
 * wizard attributes and guide text, and pads contentRoot for system insets. It adds a margin
 * listener on the button area when the overlay buttons are visible. Like CommonLayout, it
 * redirects XML children into position_guideline once that container exists.
 */
package jp.belviren.ixvazo.wizard.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.binding.RW160ContentBinding
import app.core.InsetsHelper
import app.resources.styleables.StyleableIds
import app.wizard.SingleButtonLayoutMarginListener
import jp.belviren.ixvazo.R

internal class SingleButtonLayout(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    /**
     * Assigned at the start of init, before anything else reads it.
     */
    lateinit var binding : RW160ContentBinding

    init {
        binding = RW160ContentBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.fragment_single_button, this)
        )

        CommonLayout.LayoutAttributes.applyAttributes(this, attrs)
        context.theme.obtainStyledAttributes(
            attrs, StyleableIds.guideIds, 0, 0
        ).apply {
            try {
                getText(0)?.let {
                    this@SingleButtonLayout.findViewById<Button>(R.id.guide).text = it
                }
            } finally {
                recycle()
            }
        }
        binding.apply {
            InsetsHelper.applyPaddingInsets(contentRoot)
        }
        // The visibility of overlay_buttons_area comes from the inflated XML, as this layout reads
        // no attribute that changes it.
        if (this@SingleButtonLayout.findViewById<ConstraintLayout>(R.id.overlay_buttons_area).visibility == View.VISIBLE) {
            this@SingleButtonLayout.binding.buttonRoot.viewTreeObserver.addOnGlobalLayoutListener(
                SingleButtonLayoutMarginListener(this)
            )
        }
    }

    /**
     * Views added during the inflate in init land in this ConstraintLayout because
     * position_guideline is not found yet; later XML children go inside position_guideline.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        findViewById<ViewGroup?>(R.id.position_guideline)?.addView(child, index, params)
            ?: super.addView(child, index, params)
    }

    /**
     * Rebinds from the first child on every access instead of returning binding.
     */
    val viewBinding: RW160ContentBinding
        get() {
            return RW160ContentBinding.bind(children.first())
        }
}
