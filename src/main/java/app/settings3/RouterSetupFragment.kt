/*
 * Shows the router setup screen and wires its two buttons to shared click listener classes.
 * onCreateView inflates and stores the binding, and it sets the title with the back button hidden
 * when the host is a MainActivity. onViewCreated attaches the listeners, and onDestroyView drops
 * the binding.
 */
package app.settings3

import app.common.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RouterSetupBinding
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class RouterSetupFragment : BaseFragment() {

    override val pageId: String
        get() = "9010-9999"

    private var b: RouterSetupBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val b = RouterSetupBinding.inflate(inflater, container, false)
        this.b = b
        val activity = requireActivity() as? MainActivity
        if (activity != null) {
            activity.setToolbarTitle(getString(R.string.app_name_station_radar_mesh))
            activity.setBackButtonVisible(false)
            activity.setToolbarVisible(false, true)
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.b = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = this.b!!
        // Identifier 0 makes ViewClickListener cast this fragment back to RouterSetupFragment and
        // open the Wi-Fi router setup screen.
        b.button1.setOnClickListener(ViewClickListener(this, 0))
        val b_2 = this.b!!
        b_2.button.setOnClickListener(SetupGuideClickListener(this, 3))
    }
}
