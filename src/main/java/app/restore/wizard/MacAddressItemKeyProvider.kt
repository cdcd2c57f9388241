/*
 * Maps a touch on a row held by a SettingsListAdapter.SettingsViewHolder to selection details,
 * taking the key from the second value of the items entry at the holder's adapter position rather
 * than from the holder itself.
 */
package app.restore.wizard

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class MacAddressItemKeyProvider(
    val recyclerView: RecyclerView,
    val items: Array<Pair<String, String>>
) : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<String>? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
            recyclerView.getChildViewHolder(it)
        }?.let { it as? SettingsListAdapter.SettingsViewHolder }?.let { holder ->
            @Suppress("RedundantNullableReturnType")
            object : ItemDetailsLookup.ItemDetails<String>() {
                override fun getPosition(): Int = holder.absoluteAdapterPosition

                // The items array must be in the adapter's order, since the key is read from it by
                // position.
                override fun getSelectionKey(): String? = items[holder.absoluteAdapterPosition].second
            }
        }
}
