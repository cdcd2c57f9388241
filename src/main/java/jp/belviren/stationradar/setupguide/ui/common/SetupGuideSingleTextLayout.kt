/*
 * Inflates an information template and sets its footer tint text. It then shows an attribute text
 * underlined across its full length. Children declared in XML are placed in the template's
 * single-text container.
 */
package jp.belviren.stationradar.setupguide.ui.common

import databinding.SetupGuideSingleTextLayoutBinding
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

/**
 * Layout of setup-guide common layout for information.
 */
class SetupGuideSingleTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.layout_setupguide_common_information, this)
        val tintArray = context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.tintAttrs, 0, 0
        )
        try {
            val tintText = tintArray.getText(0)
            if (tintText != null) {
                findViewById<TextView>(R.id.view_setupguide_footer_tint)
                    .text = tintText
            }
        } finally {
            tintArray.recycle()
        }
        val iconArray = context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.iconAttrs, 0, 0
        )
        try {
            // Index 1 of the icon attribute array supplies the information text; when it is unset,
            // the template text is kept and nothing is underlined.
            val text = iconArray.getText(1)
            if (text != null) {
                // Underline string by default setting.
                val spannable: Spannable = SpannableString(text)
                // A span from 0 to length covers every character, with flag 0; for example, a
                // 12-character text gets one underline over 0 to 12.
                spannable.setSpan(UnderlineSpan(), 0, spannable.length, 0)
                findViewById<TextView>(R.id.view_setupguide_common_information)
                    .text = spannable
            }
        } finally {
            iconArray.recycle()
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Falls back to super while the template root itself is attached during inflation.
        findViewById<ViewGroup>(R.id.view_setupguide_single_text)?.addView(
            child, index, params
        ) ?: super.addView(child, index, params)
    }

    /**
     * Rebinds on every access to the first child, which is the template root.
     */
    val viewBinding: SetupGuideSingleTextLayoutBinding
        get() = SetupGuideSingleTextLayoutBinding.bind(this.children.first())
}
