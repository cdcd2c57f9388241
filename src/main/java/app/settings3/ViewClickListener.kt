/*
 * Routes button clicks for many screens through one View.OnClickListener. The constructor pairs a
 * target object with an integer identifier, and onClick switches on the identifier, casts the
 * target to the type that branch expects and performs that screen's action. Callers must pass a
 * target whose type matches their identifier, or the cast throws ClassCastException at click time.
 * The actions open a MainActivity screen, run a step's action, call PelnoNorActivity.showSetting,
 * navigate with the Navigation component or open the system Wi-Fi settings.
 */
package app.settings3

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import app.pelnonor.RetryActionDirections
import app.pelnonor.RetryAltActionDirections
import app.ui2.GuidanceStepAdapter
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100010Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100050Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100070Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01200000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01210000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000020Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000040Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000080Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000110Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000900Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS10000000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorActivity
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WS00130110Fragment

class ViewClickListener(
    val target: Any,
    val identifier: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any identifier outside 0 to 13 falls to the final branch, which expects a
        // WS00130110Fragment.
        when (this.identifier) {
            // RouterSetupFragment reaches this branch by registering the listener with identifier
            // 0 on its button1. The true argument goes to openScreen unchanged.
            0 -> {
                val fragment = this.target as RouterSetupFragment
                fragment.openScreen(MainActivity.ListScreen.SetUpWifiRouter, MainActivity.Direction.LEFT, true)
            }
            1 -> {
                this.target as GuidanceStepAdapter.GuidanceStepList.GuidanceItem
                throw NullPointerException()
            }
            2 -> {
                // Runs the function stored on the clicked step, and the listener does nothing else
                // in this case.
                val item = this.target as GuidanceStepAdapter.GuidanceStepList.ActionStep
                item.action.invoke()
            }
            3 -> {
                // Branches 3, 4 and 12 make the same showSetting call with the fragment's current
                // setting. Each needs the host activity to be an PelnoNorActivity.
                val fragment = this.target as IS01100010Fragment
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                val activity = fragment.requireActivity()
                (activity as PelnoNorActivity).showSetting(0, fragment.viewModel.currentSetting, false)
            }
            4 -> {
                val fragment = this.target as IS01100050Fragment
                val activity = fragment.requireActivity()
                (activity as PelnoNorActivity).showSetting(0, fragment.viewModel.currentSetting, false)
            }
            // Branches 5, 8 to 11 and 13 navigate by a fixed action id and pass a null argument
            // bundle.
            5 -> (this.target as IS01100070Fragment).findNavController().navigate(R.id.action_IS01100070Fragment_next, null)
            6 -> {
                val fragment = this.target as IS01200000Fragment
                // Sets isRetry to true in the directions' values before navigating, and branch 7
                // does the same with RetryAltActionDirections.
                val directions = RetryActionDirections()
                directions.values.put("isRetry", true)
                fragment.findNavController().navigate(directions)
            }
            7 -> {
                val fragment = this.target as IS01210000Fragment
                val directions = RetryAltActionDirections()
                directions.values.put("isRetry", true)
                fragment.findNavController().navigate(directions)
            }
            8 -> (this.target as IS05000020Fragment).findNavController().navigate(R.id.action_IS05000020Fragment_next, null)
            9 -> (this.target as IS05000040Fragment).findNavController().navigate(R.id.action_IS05000040Fragment_next, null)
            10 -> (this.target as IS05000080Fragment).findNavController().navigate(R.id.action_IS05000080Fragment_next, null)
            11 -> (this.target as IS05000110Fragment).findNavController().navigate(R.id.action_IS05000110Fragment_next, null)
            12 -> {
                val fragment = this.target as IS05000900Fragment
                val activity = fragment.requireActivity()
                (activity as PelnoNorActivity).showSetting(0, fragment.viewModel.currentSetting, false)
            }
            13 -> (this.target as IS10000000Fragment).findNavController().navigate(R.id.action_IS10000000Fragment_next, null)
            else -> {
                val fragment = this.target as WS00130110Fragment
                // This action string opens the system Wi-Fi settings screen, and
                // FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                val intent = Intent("android.settings.WIFI_SETTINGS")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
            }
        }
    }
}
