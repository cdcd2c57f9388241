/*
 * Binds a fixed list of APInfo to rows inflated from item_station. Selection state is read from an
 * optional SelectionTracker keyed by the LAN MAC string. Each bind first stores that key on the
 * holder, so the row carries its router's key. It then fills in the name and address and sets the
 * activated state and check icon from the tracker. Nothing here changes the list or notifies the
 * adapter, so the rows reflect the list handed to the constructor.
 */
package app.pelnonor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.stationradar.setupguide.R

/**
 * The routers found on the LAN, one row each with product name and LAN address. The row key is
 * the router's LAN MAC address; the selected row shows a check mark.
 */
class StationAdapter(
    private val stations: List<APInfo>,
) : RecyclerView.Adapter<StationAdapter.StationViewHolder>() {

    /**
     * Set after the tracker is built on this adapter; until then no row is shown selected.
     */
    var tracker: SelectionTracker<String>? = null

    class StationViewHolder(view: View) : SelectionViewHolder(view) {
        /**
         * The views are looked up once when the holder is created, not on every bind.
         */
        val name: TextView = view.findViewById(R.id.station_name)
        val address: TextView = view.findViewById(R.id.station_address)
        val check: ImageView = view.findViewById(R.id.station_check)
    }

    override fun getItemCount() = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder =
        StationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_station, parent, false)
        )

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = stations[position]
        val key = station.getLAN_macAddresstoString()
        holder.selectionKey = key
        holder.name.text = station.getProductName()
        holder.address.text = station.getLANipaddr_getHostAddress()
        // A null tracker and an unselected key both give false. The == true comparison turns the
        // nullable Boolean into a plain one.
        val selected = tracker?.isSelected(key) == true
        holder.itemView.isActivated = selected
        // INVISIBLE rather than GONE keeps the check's space reserved, so the row's text does not
        // shift when selection changes.
        holder.check.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }
}
