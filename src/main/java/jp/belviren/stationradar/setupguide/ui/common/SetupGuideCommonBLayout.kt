/*
 * Provides a compound view that inflates setup_guide_common_b into itself and copies XML attribute
 * text into two text views. tint_text_view takes index 0 of ThemeAttrs.tintAttrs, and status_text
 * takes index 1 of ThemeAttrs.colorAttrs. Each TypedArray is recycled in a finally block.
 * viewBinding wraps the inflated root view.
 */
package jp.belviren.stationradar.setupguide.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import databinding.SetupGuideCommonBBinding
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs

class SetupGuideCommonBLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.setup_guide_common_b, this)

        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.tintAttrs,
            0,
            0
        ).apply {
            try {
                // A missing attribute gives null, which leaves the layout's own text in place.
                getText(0)?.also { textColor ->
                    findViewById<TextView>(R.id.tint_text_view).text = textColor
                }
            } finally {
                recycle()
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.colorAttrs,
            0,
            0
        ).apply {
            try {
                // Only index 1, the second attribute of colorAttrs, is read; its text becomes
                // status_text, and a null value leaves that view unchanged.
                getText(1)?.also { textColor ->
                    findViewById<TextView>(R.id.status_text).text = textColor
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Each access binds a new binding to the first child, the root inflated in init.
     */
    val viewBinding: SetupGuideCommonBBinding
        get() = SetupGuideCommonBBinding.bind(children.first())
}
