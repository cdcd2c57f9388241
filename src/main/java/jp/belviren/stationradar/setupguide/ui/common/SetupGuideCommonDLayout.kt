/*
 * Builds a setup-guide panel by inflating a fixed template into itself and then filling it from
 * XML attributes. The shared button helper first sets the footer tint text and the two vertical
 * buttons. Then a single button, an icon and a description are each shown with their attribute
 * value, or hidden with GONE when the attribute is absent. Every lookup uses findViewById on the
 * freshly inflated children, so the inflate call must come first.
 */
package jp.belviren.stationradar.setupguide.ui.common

import databinding.SetupGuideCommonDLayoutBinding
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

/**
 * Layout of setup-guide common D layout.
 */
class SetupGuideCommonDLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.layout_setupguide_common_d, this)
        // Runs before the local attributes are read because it looks up views inflated just above;
        // it reads and recycles its own TypedArray.
        SetupGuideTwoButtonLayout.ButtonTextHelper.bindButtonTexts(this, attrs)
        val array = context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.buttonAttrs, 0, 0
        )
        try {
            val buttonText = array.getText(6)
            if (buttonText != null) {
                findViewById<TextView>(R.id.view_setupguide_common_d_button).apply {
                    text = buttonText
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.view_setupguide_common_d_button).visibility =
                    View.GONE
            }
            // -1 is returned when no resource is set, which selects the hidden branch.
            val iconId = array.getResourceId(4, -1)
            if (iconId != -1) {
                findViewById<ImageView>(R.id.view_setupguide_common_d_icon).apply {
                    setImageResource(iconId)
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<ImageView>(R.id.view_setupguide_common_d_icon).visibility =
                    View.GONE
            }
            // Alignment 1 gives top and horizontally centered text; 0, any other value, and the
            // default of 0 when unset all give top and start.
            val contentAlignment = array.getInt(1, 0)
            val text = array.getText(0)
            if (text != null) {
                findViewById<TextView>(R.id.view_setupguide_common_d_description).apply {
                    this.text = text
                    visibility = View.VISIBLE
                    gravity = when (contentAlignment) {
                        0 -> Gravity.TOP or Gravity.START
                        1 -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
                        else -> Gravity.TOP or Gravity.START
                    }
                }
            } else {
                findViewById<TextView>(R.id.view_setupguide_common_d_description).visibility =
                    View.GONE
            }
        } finally {
            // A TypedArray must be recycled after use; the finally block does this even if a
            // lookup throws.
            array.recycle()
        }
    }

    /**
     * Each access calls bind again on the first child, which is the template root added by the
     * inflate call in init.
     */
    val viewBinding: SetupGuideCommonDLayoutBinding
        get() = SetupGuideCommonDLayoutBinding.bind(this.children.first())
}
