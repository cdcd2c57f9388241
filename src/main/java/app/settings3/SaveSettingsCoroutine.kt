/*
 * Sends the SSID fragment's edited wireless settings to the access point and passes the reply code
 * and ReplyAction to handleActionReply. The request carries the device state's generationId and
 * one Wlan entry built by the view model. The timeout depends on whether DeviceLimits reports a
 * probe LAN address. When it does not, and setup is not allowed, nothing is sent. A
 * NullPointerException falls through to a one-second pause and then closes the progress dialog.
 */
package app.settings3

import app.common.dismissWithResume
import app.elmelia.DeviceLimits
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.JNIInterface.Wlan
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import kotlinx.coroutines.delay

suspend fun SsidSettingsFragment.saveSettingsCoroutine()
{
    try {
        // With no attached context this returns at once, so the dialog dismissal at the end does
        // not run.
        context ?: return

        val settingsUpdate = SettingsUpdate()
        settingsUpdate.generationId = deviceState.generationId

        val wlan = Wlan()
        wlan.wirelessInfoContainer = listOf(viewModel.buildUpdatedWlinfo())
        settingsUpdate.wlan = wlan

        val ralbeZoClient = RalbeZoClient.getInstance()
        val apRequester = RequestUtils.createRequester(deviceState!!.device.apInfo)
        val action = ReplyAction()

        val isProbeAddress = DeviceLimits.probeLanAddress(
            context,
            mainActivity!!.apDatabase,
            deviceState.device,
            deviceState)

        // Probe-address path: the connection monitor watches this device for the whole request,
        // and the client timeout is 10. The other path uses timeout 0.
        if (isProbeAddress) {
            mainActivity!!.connectionMonitor.start(deviceState.device.id)
            ralbeZoClient.timeout = 10
        }
        else {
            // Refused case: waits one second, closes the progress dialog and shows the
            // forbidden-from-internet dialog without sending any request.
            if (!isSetupAllowed()) {
                delay(1_000)
                progressDialog.dismissWithResume()
                showDialog(-1, getString(R.string.toast_forbidden_from_internet), getString(R.string.hint_forbidden_from_internet), getString(R.string.ok))
                return
            }
            else {
                ralbeZoClient.timeout = 0
            }
        }

        val replyCode = ralbeZoClient.sendSettingsUpdateRequest(
            apRequester.ip,
            apRequester.port,
            deviceState!!.macBytes,
            apRequester.mac,
            deviceState!!.name,
            deviceState!!.hostName.toByteArray(),
            settingsUpdate,
            action)

        // Undoes the probe-path setup so that the shared client singleton goes back to timeout 0
        // and the monitor stops.
        if (isProbeAddress) {
            mainActivity!!.connectionMonitor.stop()
            RalbeZoClient.getInstance().timeout = 0
        }
        SsidSettingsFragment.handleActionReply(this, replyCode, action)
        // Returning here limits the closing delay and dismissal to the NullPointerException path.
        return
    }
    catch (e: NullPointerException) {
    }
    delay(1_000)
    progressDialog.dismissWithResume()
}
