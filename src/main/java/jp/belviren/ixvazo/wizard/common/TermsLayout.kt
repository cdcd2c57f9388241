/*
 * Inflates the terms screen into this ConstraintLayout and replaces its title, body, accept and
 * decline texts with XML attributes when they are set. It then passes the content view to
 * InsetsHelper for padding. There is no addView override here, so children declared under this
 * layout in XML are added beside the inflated views, not inside a pane.
 */
package jp.belviren.ixvazo.wizard.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.MelcoidScreenBinding
import app.core.InsetsHelper
import app.resources.styleables.StyleableIds
import jp.belviren.ixvazo.R
import viewutil.ViewSequence

class TermsLayout : ConstraintLayout {
    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.terms, this)

        val a = context.theme.obtainStyledAttributes(
            attrs, StyleableIds.networkIds, 0, 0
        )
        // Each getText index selects one entry of StyleableIds.networkIds. A null result leaves
        // that view's inflated text unchanged, and recycle runs in finally even if a lookup
        // throws.
        try {
            var text: CharSequence?
            text = a.getText(3)
            if (text != null) {
                val title = findViewById<TextView>(R.id.terms_title)
                title.text = text
            }

            text = a.getText(1)
            if (text != null) {
                val body1 = findViewById<TextView>(R.id.body1)
                body1.text = text
            }

            text = a.getText(0)
            if (text != null) {
                val accept = findViewById<Button>(R.id.accept)
                accept.text = text
            }

            text = a.getText(2)
            if (text != null) {
                val decline = findViewById<Button>(R.id.decline)
                decline.text = text
            }
        } finally {
            a.recycle()
        }

        InsetsHelper.applyPaddingInsets(findViewById(R.id.content))
    }

    /**
     * Each read returns a new binding built from the first view of ViewSequence(this, 0), and it
     * throws NoSuchElementException when there is none.
     */
    val viewBinding: MelcoidScreenBinding
        get() {
            val iterator = ViewSequence(this, 0)
            if (!iterator.hasNext()) {
                throw NoSuchElementException("Sequence is empty.")
            }
            val view = iterator.next()
            return MelcoidScreenBinding.bind(view)
        }
}
