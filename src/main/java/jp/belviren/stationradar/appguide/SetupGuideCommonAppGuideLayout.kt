/*
 * Builds a reusable guide panel. The constructor inflates a fixed layout into itself, then reads
 * four styled attributes from the XML tag to fill an image, a title, a description and a note.
 * Each view is shown only when its attribute is set; otherwise it is hidden with GONE and takes no
 * space. The viewBinding getter later wraps the inflated child in SetupGuideBinding2, after
 * checking that all four views exist.
 */
package jp.belviren.stationradar.appguide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings.findChildViewById
import databinding.SetupGuideBinding2
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs
import viewutil.ViewSequence

class SetupGuideCommonAppGuideLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Inflating with this as the parent attaches the layout as a child, so the findViewById
        // calls below and the first-child lookup in viewBinding both depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.setup_guide_common_application_guide_layout, this)

        context.theme.obtainStyledAttributes(attrs, ThemeAttrs.switchAttrs, 0, 0).apply {

            try {
                // Index 1 of ThemeAttrs.switchAttrs holds the image; -1 is the default returned
                // when the attribute is not set, so it marks absence.
                val srcId = getResourceId(1, -1)
                if (srcId != -1) {
                    findViewById<ImageView>(R.id.desc_image).apply {
                        setImageResource(srcId)
                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<ImageView>(R.id.desc_image).visibility = View.GONE
                }

                // Indices 3, 2 and 0 feed the title, description and note in turn; getText returns
                // null for an unset attribute, which takes the elvis branch and hides the view.
                getText(3)?.let {
                    findViewById<TextView>(R.id.title).apply {
                        text = it
                        visibility = View.VISIBLE
                    }
                } ?: findViewById<TextView>(R.id.title).run { visibility = View.GONE }

                getText(2)?.let {
                    findViewById<TextView>(R.id.description).apply {
                        text = it
                        visibility = View.VISIBLE
                    }
                } ?: findViewById<TextView>(R.id.description).run { visibility = View.GONE }

                getText(0)?.let {
                    findViewById<TextView>(R.id.note).apply {
                        text = it
                        visibility = View.VISIBLE
                    }
                } ?: findViewById<TextView>(R.id.note).run { visibility = View.GONE }

            } finally {
                // Runs in finally so the TypedArray is released even if a view lookup throws.
                recycle()
            }
        }
    }

    val viewBinding: SetupGuideBinding2
        get() {
            // The first child is taken as the binding root; a layout with no children throws
            // NoSuchElementException.
            val children = ViewSequence(this, 0)
            if (!children.hasNext()) {
                throw NoSuchElementException("Sequence is empty.")
            }
            val rootLayout = children.next() as View
            // Every view required by the binding must exist in the inflated layout
            var missingId = R.id.desc_image
            if (findChildViewById<ImageView>(rootLayout, R.id.desc_image) != null) {
                missingId = R.id.note
                if (findChildViewById<TextView>(rootLayout, R.id.note) != null) {
                    missingId = R.id.description
                    if (findChildViewById<TextView>(rootLayout, R.id.description) != null) {
                        missingId = R.id.title
                        if (findChildViewById<TextView>(rootLayout, R.id.title) != null) {
                            return SetupGuideBinding2(rootLayout as ConstraintLayout)
                        }
                    }
                }
            }
            val resourceName = rootLayout.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
}
