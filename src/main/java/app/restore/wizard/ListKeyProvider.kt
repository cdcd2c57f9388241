/*
 * Maps a touch event to selection details: the child view under the touch point gives its view
 * holder, which supplies its adapter position and selectionKey.
 */
package app.restore.wizard

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class ListKeyProvider(val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<String>? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
            recyclerView.getChildViewHolder(it)
        }?.let { viewHolder ->
            viewHolder as? SelectableListAdapter.ListViewHolder
        }?.let {
            // Reached only for a SelectableListAdapter.ListViewHolder; other holder types, or a
            // touch outside every child, yield null.
            ListKeyProviderItem(it)
        }

    class ListKeyProviderItem(
        val holder: SelectableListAdapter.ListViewHolder
    ) : ItemDetailsLookup.ItemDetails<String>() {
        override fun getPosition(): Int = holder.absoluteAdapterPosition

        override fun getSelectionKey(): String? = holder.selectionKey
    }
}
