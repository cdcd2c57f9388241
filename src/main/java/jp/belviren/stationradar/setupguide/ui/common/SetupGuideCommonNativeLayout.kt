/*
 * Builds a setup-guide card by inflating a fixed template and then reading three separate
 * attribute arrays in turn, each recycled in its own finally block. The footer tint text and the
 * button text are set only when present, so the template's own values stay otherwise. The card's
 * icon, button, description and expand icon are each shown with their value or hidden with GONE. A
 * boolean card attribute then picks where the guideline begins.
 */
package jp.belviren.stationradar.setupguide.ui.common

import databinding.SetupGuideCommonNativeLayoutBinding
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs
import app.common.ViewUtil

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children

class SetupGuideCommonNativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.layout_setupguide_common_native, this)
        val tintArray = context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.tintAttrs, 0, 0
        )
        try {
            val tintText = tintArray.getText(0)
            // There is no else branch, so when the attribute is unset the template's own text
            // stays visible.
            if (tintText != null) {
                findViewById<TextView>(R.id.view_setupguide_footer_tint)
                    .text = tintText
            }
        } finally {
            tintArray.recycle()
        }
        val textArray = context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.textAttrs, 0, 0
        )
        try {
            val text = textArray.getText(0)
            if (text != null) {
                // As with the tint text, an unset attribute leaves the template's button text and
                // visibility unchanged.
                findViewById<TextView>(R.id.view_setupguide_common_button)
                    .text = text
            }
        } finally {
            textArray.recycle()
        }
        val cardArray = context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.cardAttrs, 0, 0
        )
        try {
            // Index 3 of the card array gives the icon; -1 is the fallback for an unset resource
            // and leads to GONE.
            val iconId = cardArray.getResourceId(3, -1)
            if (iconId != -1) {
                findViewById<ImageView>(R.id.view_setupguide_common_d_icon).apply {
                    setImageResource(iconId)
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<ImageView>(R.id.view_setupguide_common_d_icon).visibility =
                    View.GONE
            }
            val buttonText = cardArray.getText(6)
            if (buttonText != null) {
                findViewById<TextView>(R.id.view_setupguide_common_d_button).apply {
                    text = buttonText
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.view_setupguide_common_d_button).visibility =
                    View.GONE
            }
            // Unlike the D layout, no gravity is applied here, so the description keeps the
            // template's alignment.
            val description = cardArray.getText(0)
            if (description != null) {
                findViewById<TextView>(R.id.view_setupguide_common_d_description).apply {
                    this.text = description
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.view_setupguide_common_d_description).visibility =
                    View.GONE
            }
            // Uses the same show-or-hide rule as the icon, applied to the expand indicator.
            val expandIconId = cardArray.getResourceId(5, -1)
            if (expandIconId != -1) {
                findViewById<ImageView>(R.id.view_setupguide_common_native_expand_more).apply {
                    setImageResource(expandIconId)
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<ImageView>(R.id.view_setupguide_common_native_expand_more)
                    .visibility = View.GONE
            }
            // Defaults to false when unset, which gives the 16 dp offset.
            val isDisplayTintText = cardArray.getBoolean(2, false)
            if (isDisplayTintText) {
                // With the flag set, the guideline begin offset is 12 dp instead of 16 dp,
                // converted to pixels by ViewUtil.dpToPx and cut to an Int with toInt().
                findViewById<Guideline>(R.id.guideline)
                    .setGuidelineBegin(ViewUtil.dpToPx(12, context).toInt())
            } else {
                findViewById<Guideline>(R.id.guideline)
                    .setGuidelineBegin(ViewUtil.dpToPx(16, context).toInt())
            }
        } finally {
            // Recycles the card array even when one of the lookups above throws.
            cardArray.recycle()
        }
    }

    /**
     * Rebinds on every access to the first child, which is the template root inflated in init.
     */
    val viewBinding: SetupGuideCommonNativeLayoutBinding
        get() = SetupGuideCommonNativeLayoutBinding.bind(this.children.first())
}
