/*
 * Shows rows made of a title and a bold, colored label. Each row's text comes from lambdas on its
 * Item, and these are called again on every bind, so a rebound row shows their current values.
 * onCreateViewHolder inflates the row layout without attaching it. onBindViewHolder fills the row,
 * gives it the theme's selectable background and sets a ClickHandler built from the item and its
 * position.
 */
package app.ap.ui

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.ClickHandler
import jp.belviren.stationradar.databinding.ListItemTitleLabelBinding

class ListItemAdapter(
    private val items: List<Item>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ListItemViewHolder(
        val binding: ListItemTitleLabelBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class Item(
        val title: () -> String,
        val labelPair: () -> Pair<String, Int?>,
        val onClick: Callback
    ) {
        /**
         * A fun interface, so a call site can pass a lambda as the row's click action.
         */
        fun interface Callback { fun perform() }
    }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemTitleLabelBinding.inflate(inflater, parent, false)
        return ListItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ListItemViewHolder
        val item = items[position]
        val binding = viewHolder.binding

        binding.title.text = item.title()
        binding.label.apply {
            val (labelText, labelColor) = item.labelPair()
            text = labelText
            // A null color leaves the label with the default of its current text colors.
            setTextColor(labelColor ?: textColors.defaultColor)
            setTypeface(Typeface.DEFAULT_BOLD)
        }
        binding.root.apply {
            val outValue = TypedValue()
            // Passing true follows attribute references, so the result holds a drawable resource
            // id for the theme's press feedback.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)
            setOnClickListener(ClickHandler(item, position))
        }
    }
}
