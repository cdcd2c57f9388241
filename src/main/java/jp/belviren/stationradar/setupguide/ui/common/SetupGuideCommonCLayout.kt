/*
 * Provides a compound view that inflates setup_guide_common_c into itself and fills three text
 * views from XML attributes. tint_text_view and text_view take index 0 of ThemeAttrs.tintAttrs and
 * ThemeAttrs.textAttrs, and keep the layout text when the attribute is absent. check_box takes
 * index 0 of ThemeAttrs.checkAttrs: it is VISIBLE with that text when the attribute is given and
 * GONE otherwise. Each TypedArray is recycled in a finally block, and viewBinding wraps the
 * inflated root.
 */
package jp.belviren.stationradar.setupguide.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import databinding.SetupGuideCommonCBinding
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs

/**
 * Only the (Context, AttributeSet) constructor exists, so the view must be created with
 * attributes, as XML inflation does.
 */
class SetupGuideCommonCLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    init {
        // The inflated layout becomes this view's first child, which viewBinding depends on.
        LayoutInflater.from(context).inflate(R.layout.setup_guide_common_c, this)

        context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.tintAttrs,
            0,
            0
        ).apply {
            try {
                getText(0)?.also { textColor ->
                    findViewById<TextView>(R.id.tint_text_view).text = textColor
                }
            } finally {
                // The finally block recycles the TypedArray whether or not the lookup succeeds.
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
            ThemeAttrs.checkAttrs,
            0,
            0
        ).apply {
            try {
                // Given text sets check_box and makes it VISIBLE; a null value falls to the run
                // block, which hides it with GONE.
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
     * Creates a new binding on each access over children.first(), the root added in init.
     */
    val viewBinding: SetupGuideCommonCBinding
        get() = SetupGuideCommonCBinding.bind(children.first())
}
