/*
 * Inflates a single-button-with-notice screen into this ConstraintLayout, copies optional title
 * and button text from XML attributes, and sends children added afterwards into the inner pane.
 * Inflation has to run first in the constructor, because binding, the view lookups and the margin
 * listener all depend on the inflated views.
 */
package jp.belviren.ixvazo.wizard.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SingleButtonWithNoticeBinding
import app.core.InsetsHelper
import app.resources.styleables.StyleableIds
import app.wizard.SingleButtonWithNoticeLayoutMarginListener
import jp.belviren.ixvazo.R
import viewutil.ViewSequence

class SingleButtonWithNoticeLayout : ConstraintLayout {
    lateinit var binding:SingleButtonWithNoticeBinding

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.single_button_with_notice, this)
        binding = SingleButtonWithNoticeBinding.bind(this)
        CommonLayout.LayoutAttributes.applyAttributes(this, attrs)

        // The TypedArray is recycled in finally, so it is released even if a lookup throws. A null
        // getText result means the attribute is unset, and the inflated text stays.
        val a =
            context.theme.obtainStyledAttributes(attrs, StyleableIds.easymeshIds, 0, 0)
        try {
            var text: CharSequence?
            text = a.getText(3)
            if (text != null) {
                val title = findViewById<TextView>(R.id.title)
                title.text = text
            }

            text = a.getText(0)
            if (text != null) {
                val button = findViewById<Button>(R.id.button)
                button.text = text
            }
        } finally {
            a.recycle()
        }

        // This is checked only once, at construction: if button_layout starts hidden, the margin
        // listener is never attached, even if the row is shown later.
        if ( findViewById<ConstraintLayout>(R.id.button_layout).visibility == View.VISIBLE) {
            binding.button.viewTreeObserver.addOnGlobalLayoutListener(SingleButtonWithNoticeLayoutMarginListener(this))
        }

        InsetsHelper.applyPaddingInsets(binding.singleButtonWithNoticeRoot)
    }

    /**
     * Before pane exists, as during the constructor's inflation, children attach to this layout
     * directly. Once pane exists, children declared under this layout in XML are placed inside
     * pane instead.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {

        val paneContent = findViewById<ViewGroup>(R.id.pane)
        if (paneContent == null) {
            super.addView(child, index, params)
            return
        }
        paneContent.addView(child, index, params)
    }

    val viewBinding: SingleButtonWithNoticeBinding
        get() {
            // Only the first element is used, and an empty sequence throws NoSuchElementException.
            val iterator = ViewSequence(this, 0)
            if (!iterator.hasNext()) {
                throw NoSuchElementException("Sequence is empty.")
            }
            val view = iterator.next()
            return SingleButtonWithNoticeBinding.bind(view)
        }
}
