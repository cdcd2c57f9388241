/*
 * Maps a touch event to selection details: the child view under the touch point gives its view
 * holder, which is wrapped so its adapter position and dataSetId serve as the item's position and
 * selection key.
 */
package app.restore.wizard

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class AdapterKeyProvider(val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<String>? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
            recyclerView.getChildViewHolder(it)
        }?.let { viewHolder ->
            viewHolder as? DataSetListAdapter.DataSetViewHolder
        }?.let {
            // Reached only for a DataSetListAdapter.DataSetViewHolder; other holder types, or a
            // touch outside every child, yield null, so nothing is selected.
            AdapterKeyProviderItem(it)
        }

    class AdapterKeyProviderItem(
        val holder: DataSetListAdapter.DataSetViewHolder
    ) : ItemDetailsLookup.ItemDetails<String>() {
        override fun getPosition(): Int = holder.absoluteAdapterPosition

        override fun getSelectionKey(): String? = holder.dataSetId
    }
}
