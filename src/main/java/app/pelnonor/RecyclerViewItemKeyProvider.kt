package app.pelnonor

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

/*
A Kotlin class that extends ItemDetailsLookup<String>, providing the details of the item under a touch event.
The class takes a RecyclerView instance as a parameter, and it overrides the getItemDetails method to return a
RecyclerViewItemDetails instance that encapsulates the selected item's key and position.
*/

// ItemDetailsLookup lets the selection library find the item under a MotionEvent
class RecyclerViewItemKeyProvider(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<String>(){
    // override the getItemDetails method to customize the item details
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        // Touches that hit no child view skip this block and return null, so the selection library
        // sees no item under the event.
        recyclerView.findChildViewUnder(e.x, e.y)?.let {
            val holder = recyclerView.getChildViewHolder(it)
            // Only SelectionViewHolder holders take part in selection. Any other holder type also
            // gives null, so its rows cannot be selected.
            return (holder as? SelectionViewHolder)?.let {
                RecyclerViewItemDetails(it)
            }
        }
        return null
    }

    // nested class RecyclerViewItemDetails, derived from ItemDetails, reading position and key from the view holder
    private class RecyclerViewItemDetails(private val holder: SelectionViewHolder): ItemDetails<String>(){
        override fun getPosition(): Int {
            return holder.bindingAdapterPosition
        }

        override fun getSelectionKey(): String {
            return holder.selectionKey
        }
    }
}
