/*
 * Builds a settings update carrying the device's generation id and the IPv6 WAN difference from
 * the view model. When setup is allowed, it sends the update through the client and passes the
 * reply to handleActionReply. Otherwise it waits one second, closes the progress dialog and shows
 * a communication-failure alert. A NullPointerException also ends in the same pause and dismissal,
 * but without the alert.
 */
package app.settings3

import jp.belviren.ralbezo.JNIInterface.Internet
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.R
import jp.belviren.stationradar.RalbeZoClient
import kotlinx.coroutines.delay
import app.common.dismissWithResume

// Coroutine body run when the save menu item is clicked.
internal suspend fun FragmentIpv6Settings.SaveIpv6Settings() {
    try {
        // A detached fragment returns at once, leaving the progress dialog as it is.
        if (context == null) {
            return
        }
        val update = SettingsUpdate()
        update.setGenerationId(deviceState.generationId)
        val internet = Internet()
        internet.setWanIpv6(viewModel.getDiffWanIpv62())
        update.setInternet(internet)
        val requester = RalbeZoClient.getInstance()
        val devInfo = RequestUtils.createRequester(deviceState.device.apInfo)
        val action = ReplyAction()
        if (isSetupAllowed()) {
            // The timeout is set on the requester before the send, so it applies to this request.
            requester.timeout = 0
            val result = requester.sendSettingsUpdateRequest(
                devInfo.ip,
                devInfo.port,
                deviceState.macBytes,
                devInfo.mac,
                deviceState.name,
                deviceState.hostName.toByteArray(),
                update,
                action
            )
            handleActionReply(result, action)
            // Returning here skips the delayed failure dialog below.
            return
        }
        // The pause runs before the dialog closes, both here and in the catch branch.
        delay(1000L)
        progressDialog.dismissWithResume()
        showDialog(
            -1,
            getString(R.string.title_alert),
            getString(R.string.message_communication_failed),
            getString(R.string.dialog_ok)
        )
    } catch (e: NullPointerException) {
        // A missing access point state lands here.
        delay(1000L)
        progressDialog.dismissWithResume()
    }
}
