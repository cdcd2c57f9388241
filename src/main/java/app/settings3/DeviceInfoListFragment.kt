/*
 * Shows a one-row device information list inside a scrolling layout. onCreateView inflates the
 * binding, keeps it in a field and sets up the toolbar when the host is a MainActivity.
 * onViewCreated then reads that field to attach a DeviceInfoAdapter with a single item to the
 * RecyclerView. onDestroyView clears the field, and isSecondaryScreen sends the user to the access
 * point settings screen.
 */
package app.settings3

import app.common.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ui.DeviceInfoAdapter
import app.common.applyPaddingInsets
import app.databinding.DeviceInfoBinding
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class DeviceInfoListFragment : BaseFragment() {

    override val pageId: String
        get() = "8280-0000"

    /**
     * Set only between onCreateView and onDestroyView and null outside that span, so the view
     * hierarchy is not held after the view is destroyed.
     */
    private var b: DeviceInfoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val b = DeviceInfoBinding.inflate(inflater, container, false)
        this.b = b
        val Root = b.root
        val scrollView = b.scrollView
        scrollView.applyPaddingInsets(13, false)
        // The safe cast makes a host other than MainActivity skip the toolbar setup instead of
        // throwing.
        val activity = requireActivity() as? MainActivity
        if (activity != null) {
            activity.setToolbarTitle(getString(R.string.wifi_callback_title_error))
            activity.setBackButtonVisible(true)
            activity.setToolbarVisible(false, true)
        }
        return Root
    }

    override fun isSecondaryScreen(): Boolean {
        // Opens the access point settings screen sliding right and returns true in every case.
        openScreen(MainActivity.ListScreen.APSetting, MainActivity.Direction.RIGHT)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.b = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val label = getString(R.string.iccid_input_hint)
        val description = getString(R.string.device_information)
        val items = listOf(DeviceInfoAdapter.Info.InfoItem(label, description))
        val deviceInfoAdapter = DeviceInfoAdapter(items)
        // Android calls onViewCreated only after onCreateView returns, so the field is set when
        // this assertion runs.
        val b = this.b!!
        val recyclerView = b.recyclerView

        recyclerView.adapter = deviceInfoAdapter
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }
}
