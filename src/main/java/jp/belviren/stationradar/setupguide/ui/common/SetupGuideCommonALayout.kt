/*
 * Provides a compound view that inflates setup_guide_common_a into itself and fills three of its
 * text views from attributes set in XML. Each attribute array comes from ThemeAttrs, only index 0
 * is read, and the array is recycled in a finally block. tint_text_view and text_view keep their
 * layout text when the attribute is absent, while check_box is shown only when its attribute is
 * given and is GONE otherwise. viewBinding wraps the inflated root, its first child.
 */
package jp.belviren.stationradar.setupguide.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import databinding.SetupGuideCommonABinding
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs

class SetupGuideCommonALayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    init {
        // Attaches the inflated layout to this view, making it the first child that viewBinding
        // binds.
        LayoutInflater.from(context).inflate(R.layout.setup_guide_common_a, this)

        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.tintAttrs,
            0,
            0
        ).apply {
            try {
                // getText returns null when the attribute is missing, so the block is skipped and
                // the layout's text stays.
                getText(0)?.also { textColor ->
                    findViewById<TextView>(R.id.tint_text_view).text = textColor
                }
            } finally {
                // Recycling in finally returns the TypedArray even if a view lookup throws.
                recycle()
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.textAttrs,
            0,
            0
        ).apply {
            try {
                getText(0)?.also { textColor ->
                    findViewById<TextView>(R.id.text_view).text = textColor
                }
            } finally {
                recycle()
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.checkboxAttrs,
            0,
            0
        ).apply {
            try {
                // A checklist given in XML sets the text and forces VISIBLE; without it the elvis
                // branch hides the box with GONE, so it takes no space.
                getText(0)?.also { checkList ->
                    findViewById<TextView>(R.id.check_box).apply {
                        text = checkList
                        visibility = View.VISIBLE
                    }
                } ?: run {
                    findViewById<TextView>(R.id.check_box).visibility = View.GONE
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Each access creates a new binding over children.first(); it works only after init has
     * inflated the layout.
     */
    val viewBinding: SetupGuideCommonABinding
        get() = SetupGuideCommonABinding.bind(children.first())
}
