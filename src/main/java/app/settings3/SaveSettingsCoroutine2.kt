/*
 * Sends a settings update carrying the device's generation id and the WAN IPv4 diff from the view
 * model through RalbeZoClient, but only when isSetupAllowed() is true, then passes the result and
 * reply to handleSettingsResult. Otherwise it waits a second, dismisses the progress dialog and
 * shows a communication-failure dialog. A NullPointerException takes the same wait-and-dismiss
 * path without a dialog.
 */
package app.settings3

import app.common.dismissWithResume
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.ralbezo.JNIInterface.Internet
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.R
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.delay

internal suspend fun FragmentSeldeRix.saveSettings() {
    try {
        // Fragmentが閉じている場合は中断
        val context = context ?: return

        val settingsData = SettingsUpdate().apply {
            generationId = deviceState.generationId
            internet = Internet().apply {
                wanIpv4 = viewModel.buildDiffWanIpv4()
            }
        }

        val requester = RalbeZoClient.getInstance()
        val requesterParam = RequestUtils.createRequester(deviceState.device.apInfo)
        val settingsReply = ReplyAction()
        if (isSetupAllowed()) {
            // The timeout is set on the instance from getInstance() just before the send, and the
            // value stays on that instance afterward.
            requester.timeout = 0
            val result = requester.sendSettingsUpdateRequest(
                requesterParam.ip,
                requesterParam.port,
                deviceState.macBytes,
                requesterParam.mac,
                deviceState.name,
                deviceState.hostName.toByteArray(Charsets.UTF_8),
                settingsData,
                settingsReply
            )
            handleSettingsResult(result, settingsReply)
            return
        }
        // Pausing one second before dismissing keeps the progress dialog on screen at least that
        // long on this failure path.
        delay(1000L)
        progressDialog.dismissWithResume()
        showDialog(
            -1,
            getString(R.string.wifi_not_connected_notice),
            getString(R.string.message_communication_failed),
            getString(R.string.default_yes)
        )
    } catch (t: NullPointerException) {
        delay(1000L)
        progressDialog.dismissWithResume()
    }
}
