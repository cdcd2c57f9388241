/*
 * Shows the access point reboot page: an information list built from the device's settings, and a
 * reboot button that sends a reboot request and reports the reply. A lazily cached session from
 * deviceState supplies the device info, MAC bytes, name and host name. The view is set up in
 * onCreateView, then onViewCreated fills the list and wires the button. A click runs
 * sendRebootRequest on the IO dispatcher, then switches to Main to reload the main view and show
 * an error or a "reboot started" dialog. The binding is cleared in onDestroyView.
 */
package app.settings3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ViewUtil
import app.common.applyPaddingInsets
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.databinding.FragmentApRebootBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.DeviceInfoAdapter
import app.ui.util.DialogClickListener

class APRebootFragment : ApSettingsFragment2() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! access below must
     * fall inside that window.
     */
    private var binding: FragmentApRebootBinding? = null

    /**
     * Kotlin lazy reads deviceState once, on the first getSession call, and keeps that value;
     * later changes to deviceState are not seen here.
     */
    private val stateLazy = lazy { deviceState }
    fun getSession() = stateLazy.value

    override val pageId: String get() = "8100-0100"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?) : View {
        val v = inflater.inflate(R.layout.fragment_ap_reboot, container, false)
        binding = FragmentApRebootBinding.bind(v)

        // Window insets
        val root = binding!!.apRebootRoot
        root.applyPaddingInsets(13, false)

        // 画面 UI
        (requireActivity() as? MainActivity)?.apply {
            setToolbarTitle(getString(R.string.reboot_title))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)
        showExplanation()
        // A null session, device or apInfo counts as unsupported, so the button is hidden.
        val useRebootButton = getSession()?.device?.apInfo?.isSupportReboot ?: false
        if (useRebootButton) {
            binding!!.apRebootButton.setVisibility(View.VISIBLE); binding!!.apRebootButton.setOnClickListener { onClickReboot() }
        } else {  binding!!.apRebootButton.setVisibility(View.GONE) }
    }

    private fun showExplanation() {
        val descriptionMessage = listOf(DeviceInfoAdapter.Info.InfoItem(
            getString(R.string.reboot_description_title),
            getString(R.string.reboot_description)))

        // Status shown for devices without PhySwAuto support and for bridge / router mode
        fun statusMessage() =
            if (getSession()?.device?.supportsIpv6Page() == true) {
                listOf(DeviceInfoAdapter.Status.StatusItem(getString(R.string.reboot_note_title), getString(R.string.reboot_status_ipv6)))
            } else {
                listOf(DeviceInfoAdapter.Status.StatusItem(getString(R.string.reboot_note_title), getString(R.string.reboot_status)))
            }

        // The PhySwAuto flag is checked first, then the device mode. Example: flag not
        // UNSUPPORTED, mode AUTO_ROUTER and IPv6 page supported gives one IPv6 advice item. A null
        // flag falls through to the mode check, and a null or other mode adds nothing.
        val additionalMessage = when (getSession()?.device?.apInfo?.flagPhySwAuto) {
            APInfo.PhySwAuto.UNSUPPORTED -> statusMessage()
            else -> when (getSession()?.device?.apInfo?.deviceMode) {
                APInfo.DeviceMode.BRIDGE,
                APInfo.DeviceMode.ROUTER -> statusMessage()
                APInfo.DeviceMode.AUTO_BRIDGE,
                APInfo.DeviceMode.AUTO_ROUTER -> {
                    if (getSession()?.device?.supportsIpv6Page() == true) {
                        listOf(DeviceInfoAdapter.Advice.AdviceItem(
                            getString(R.string.reboot_note_title),
                            "${getString(R.string.reboot_advice_ipv6_title)}\n${getString(R.string.reboot_advice_ipv6_step)}",
                            getString(R.string.reboot_advice_ipv6_note)
                        ))
                    } else {
                        listOf(DeviceInfoAdapter.Advice.AdviceItem(
                            getString(R.string.reboot_note_title),
                            "${getString(R.string.reboot_advice_title)}\n${getString(R.string.reboot_advice_step)}",
                            "${getString(R.string.reboot_advice_note_1)}\n${getString(R.string.reboot_advice_note_2)}"
                        ))
                    }
                }
                else -> {
                    listOf()
                }
            }
        }

        // The description item always comes first, so with an empty additional list the screen has
        // a single row.
        binding!!.apRebootRecyclerView.setAdapter(DeviceInfoAdapter(descriptionMessage + additionalMessage))
        binding!!.apRebootRecyclerView.setHasFixedSize(false); binding!!.apRebootRecyclerView.setLayoutManager(LinearLayoutManager(this.requireContext()))
    }

    /**
     * Schedules the AP detail screen to slide in from the right on the back stack, then returns
     * true.
     */
    override fun isSecondaryScreen(): Boolean {
        openScreenDeferred(MainActivity.ListScreen.APDetail, MainActivity.Direction.RIGHT, addToBackStack = true)
        return true
    }

    fun onClickReboot() {
        // The blocking query runs off the main thread, in a coroutine tied to this fragment's
        // lifecycle.
        lifecycleScope.launch(Dispatchers.IO) { sendRebootRequest() }
    }

    private suspend fun sendRebootRequest() {
        try {
            val ralbeZoClient = RalbeZoClient.getInstance()
            // Each !! on the session throws NullPointerException when the session is null, which
            // the catch at the end of this method handles.
            val req = RequestUtils.createRequester(getSession()!!.device.apInfo)
            val res = ReplyAction()
            val macBytes = getSession()!!.macBytes
            val name = getSession()!!.name
            val password = getSession()!!.hostName.toByteArray()
            // The client's timeout is set on bufpkt before the query, so it applies to this
            // request.
            ralbeZoClient.bufpkt.setTimeout(ralbeZoClient.timeout)
            String.format("%08X ", req.ip)
            // The raw return value is mapped to a ResultCode; the reply details are written into
            // res.
            val err = ResultCode.fromCode(ralbeZoClient.bufpkt.queryRequestActionReboot(
                req.ip, req.port, macBytes, req.mac, name, password, res
            ))

            // UI work must run on Main. The main view is reloaded whatever the outcome, before any
            // dialog is shown.
            withContext(Dispatchers.Main) {
                reloadMainView()
                // The fragment may have been detached while the request was in flight;
                // requireContext and getString would then throw, so no dialog is shown.
                if (context != null) {
                    // A transport-level error is checked first. Only when the transport succeeds
                    // is the device's own action status read from res.
                    if (err != ResultCode.BUFPKT2_ERROR_SUCCESS) {
                        val msg = ViewUtil.getErrorText(requireContext(), err)
                        showSimpleAlert(getString(R.string.title_alert), msg)
                    } else if (res.replyActionStatus != ReplyAction.ActionStatus.ActionSuccessful) {
                        val msg = ViewUtil.getActionErrorText(requireContext(), err, res.replyActionStatus, null)
                        showSimpleAlert(getString(R.string.title_alert), msg)
                    } else {
                        // The interval from the reply is formatted into the started message; the
                        // dialog cannot be dismissed without pressing OK.
                        val interval = res.interval
                        val builder = AlertDialog.Builder(requireContext())
                        builder.setTitle(R.string.reboot_started_title)
                        builder.setMessage(context?.getString(R.string.reboot_started_message, interval) ?: "")
                        builder.setPositiveButton(R.string.dialog_ok, DialogClickListener(this@APRebootFragment, 11))
                        builder.setCancelable(false)
                        builder.create().show()
                    }
                }
            }
        } catch (e: NullPointerException) {
            // Runs when a null session hits a !!: waits one second, then reloads the main view,
            // with no alert.
            delay(1000L)
            reloadMainView()
        }
    }

}
