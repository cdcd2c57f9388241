/*
 * Builds a settings update that carries guestport info from the view model, sends it to the device
 * through the shared RalbeZoClient, and passes the reply to handleReplyAction. Before sending, it
 * checks whether the device is reachable on the LAN. If it is, a connection monitor runs during
 * the send and is stopped afterward. If it is not, sending goes ahead only when isSetupAllowed
 * passes. A NullPointerException, such as from any of the !! calls, ends with the progress dialog
 * dismissed after one second.
 */
package app.settings3

import app.common.dismissWithResume
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.JNIInterface.Wlan
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import kotlinx.coroutines.delay
import app.elmelia.DeviceLimits

internal suspend fun GuestportSettingsFragment.saveGuestport() {
    try {
        // With no context, the function returns before building or sending anything.
        val context = context ?: return

        val info = getViewModel().toGuestportInfo()

        val update = SettingsUpdate().apply {
            generationId = deviceState.generationId
            wlan = Wlan().apply {
                guestportInfo = info
            }
        }

        val client = RalbeZoClient.getInstance()
        val state = deviceState!!
        // The target provides the IP, port and MAC used by the send below.
        val target: RequestUtils.RequestTarget = RequestUtils.createRequester(state.device.apInfo)
        val reply = ReplyAction()

        val onInetLAN = DeviceLimits.probeLanAddress(
            context,
            mainActivity!!.apDatabase,
            deviceState.device,
            deviceState
        )

        // The remote session is opened before the request, with a timeout of 10. RalbeZoClient is
        // a shared instance, so the timeout is set back to 0 after the send.
        if (onInetLAN) {
            mainActivity!!.connectionMonitor.start(deviceState.device.lanIpAddress)
            client.timeout = 10
        } else {
            // When the device is off the LAN and setup is not allowed, nothing is sent: after one
            // second the progress dialog is dismissed and a failure dialog is shown.
            if (!isSetupAllowed()) {
                delay(1000)
                progressDialog.dismissWithResume()
                showDialog(
                    -1,
                    getString(R.string.default_failure_title),
                    getString(R.string.default_failure_message),
                    getString(R.string.default_sign_up_failed_confirm),
                )
                return
            }
            client.timeout = 0
        }

        val result = client.sendSettingsUpdateRequest(
            target.ip,
            target.port,
            deviceState!!.macBytes,
            target.mac,
            deviceState!!.name,
            deviceState!!.hostName.toByteArray(Charsets.UTF_8),
            update,
            reply
        )

        // Only the LAN branch started the monitor, so only that branch stops it here.
        if (onInetLAN) {
            mainActivity!!.connectionMonitor.stop()
            RalbeZoClient.getInstance().timeout = 0
        }

        handleReplyAction(result, reply)
    } catch (e: NullPointerException) {
        delay(1000)
        progressDialog.dismissWithResume()
    }
}
