/*
 * A RecyclerView adapter that renders a fixed list of Item values as header rows and text-input
 * rows, choosing the holder by view type. Each input holder registers a QueryTextWatcher once, at
 * creation, and forwards text through onQueryChanged to whichever Item.Input is bound to it at
 * that moment. A recycled holder therefore reports only to its current item.
 */
package app.ui2

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.stationradar.R
import kotlinx.coroutines.Job

/**
 * Form list of a setup-guide screen: group headers, each followed by its input rows. Every edit
 * of a row is handed to that row's onChanged.
 */
class FilterChild(
    private val items: List<Item>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    sealed class Item {
        class Header(val title: String) : Item()

        /**
         * One text field labelled label, starting with value and showing hint while empty.
         */
        class Input(
            val label: String,
            val value: String?,
            val onChanged: (String) -> Unit,
            val hint: String? = null,
            val filters: Array<InputFilter> = emptyArray(),
        ) : Item()
    }

    object Adapter {
        class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.filter_header_text)
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(R.id.filter_input_label)
            val edit: EditText = view.findViewById(R.id.filter_input_edit)
            var item: Item.Input? = null

            /**
             * A pending update of this row; replacing it cancels the one before.
             */
            var updateJob: Job? = null
                set(value) {
                    // Cancelling in the setter means only the newest assigned job can still run;
                    // assigning null also cancels the pending one.
                    field?.cancel()
                    field = value
                }

            init {
                // Added once per holder, not per bind, so rebinding never stacks watchers on the
                // same EditText.
                edit.addTextChangedListener(QueryTextWatcher(this))
            }

            fun onQueryChanged(text: String) {
                // When no Input is bound, text changes go nowhere.
                item?.onChanged?.invoke(text)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * The when is exhaustive over the sealed Item, so a new subclass must also be handled here and
     * in onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Item.Header -> TYPE_HEADER
        is Item.Input -> TYPE_INPUT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_HEADER gets an input holder.
        return if (viewType == TYPE_HEADER) {
            Adapter.HeaderHolder(inflater.inflate(R.layout.item_filter_header, parent, false))
        } else {
            Adapter.Holder(inflater.inflate(R.layout.item_filter_input, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Item.Header -> (holder as Adapter.HeaderHolder).title.text = item.title
            is Item.Input -> {
                val input = holder as Adapter.Holder
                // The item is cleared while the text is set, so the initial text is not reported
                // as an edit.
                input.item = null
                input.label.text = item.label
                input.edit.hint = item.hint
                // Filters are set before the text, so the starting value passes through them too;
                // an empty array removes the filters of the row's previous item.
                input.edit.filters = item.filters
                input.edit.setText(item.value)
                input.item = item
            }
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_INPUT = 1
    }
}
