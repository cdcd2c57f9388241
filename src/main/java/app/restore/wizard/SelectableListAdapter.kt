/*
 * An adapter over a fixed list of APInfo that inflates cell_settings_detail_item for each row.
 * Each bind stores the raw LAN MAC string as the holder's selectionKey and asks the optional
 * selectionTracker whether that key is selected. The tracker must therefore key on the same
 * unformatted string; the formatted MAC is for display only.
 */
package app.restore.wizard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import format.MacAddressUtils
import jp.belviren.ixvazo.R
import jp.belviren.ralbezo.JNIInterface.APInfo

/**
 * Lists the routers a data set can be restored to: product name and "(MAC address)" per row. A
 * row whose MAC address is selected in [selectionTracker] is shown activated.
 */
class SelectableListAdapter(
    private val apInfos: List<APInfo>
) : RecyclerView.Adapter<SelectableListAdapter.ListViewHolder>() {

    /**
     * A plain property with no setter logic: assigning a tracker does not rebind existing rows, so
     * their activation updates only on their next bind.
     */
    var selectionTracker: SelectionTracker<String>? = null

    class ListViewHolder(val cellView: View) : RecyclerView.ViewHolder(cellView) {
        val titleView: TextView = cellView.findViewById(R.id.restore_title_textview)
        val valueView: TextView = cellView.findViewById(R.id.restore_value_textview)

        /** The row's LAN MAC address, set when it is bound. */
        var selectionKey: String? = null
    }

    override fun getItemCount(): Int = apInfos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder =
        ListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_settings_detail_item, parent, false)
        )

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val apInfo = apInfos[position]
        val mac = apInfo.getLAN_macAddresstoString()
        holder.selectionKey = mac
        holder.titleView.text = apInfo.productName
        // The text is shown in brackets, for example "(" + formatted MAC + ")", while the key
        // above keeps the unformatted value.
        holder.valueView.text = "(" + MacAddressUtils.formatMacAddress(mac) + ")"
        // The ?: false makes a null tracker mean not activated, so rows can bind before the
        // tracker is attached.
        holder.cellView.isActivated = selectionTracker?.isSelected(mac) ?: false
    }
}
