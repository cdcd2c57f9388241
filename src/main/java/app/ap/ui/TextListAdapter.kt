/*
 * Lists text rows that each carry a TextActions.Action, and marks the selected rows with a check
 * icon. Binding sets the row's text, picks the icon from the selected flag and sets a
 * ViewClickHandler built from the item and its position as the row's click listener.
 */
package app.ap.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.ViewClickHandler
import app.settings3.TextActions
import h4.TextItemBinding
import jp.belviren.stationradar.R

class TextListAdapter(
    private val items: ArrayList<TextItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class TextItem(
        val selected: Boolean,
        val text: String,
        val action: TextActions.Action
    )

    class TextItemViewHolder(
        val binding: TextItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TextItemBinding.inflate(inflater, parent)
        return TextItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TextItemViewHolder
        val item = items[position]
        val binding = viewHolder.binding
        binding.text.setText(item.text)
        // Unselected rows get a transparent variant of the check icon, so the icon view is never
        // left empty.
        binding.icon.setImageResource(if (item.selected) R.drawable.ic_baseline_check_24 else R.drawable.ic_baseline_check_24_transparent)
        binding.root.setOnClickListener(ViewClickHandler(item, position))
    }
}
