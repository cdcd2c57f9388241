/*
 * The base holder giving rows such as StationViewHolder a key field, which stays empty until the
 * row is first bound.
 */
package app.pelnonor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row that takes part in list selection; selectionKey is the key the selection tracker keeps
 * for it.
 */
open class SelectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var selectionKey: String = ""
}
