package app.settings3

import jp.belviren.ralbezo.JNIInterface.Internet
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.RalbeZoClient
import kotlinx.coroutines.delay
import progress.ProgressDialogs

// Coroutine body run when the save menu item is clicked.
internal suspend fun FragmentIpv6Settings.SaveIpv6Settings() {
    try {
        // If the fragment is detached, nothing is sent or shown.
        if (context == null) {
            return
        }
        val update = SettingsUpdate()
        // The update carries the generation id from the current access point state.
        update.setGenerationId(apState()!!.generationId)
        val internet = Internet()
        internet.setWanIpv6(getViewModel().getWanIpv6())
        update.setInternet(internet)
        val requester = RalbeZoClient.getInstance()
        val devInfo = RequestUtils.createRequester(apState()!!.device.apInfo)
        val action = ReplyAction()
        // With a stored password the update is sent and the reply is handled by the completion
        // handler. Without one, a dialog is shown instead.
        if (hasPassword()) {
            requester.timeout = 0
            val result = requester.sendSettingsUpdateRequest(
                devInfo.ip,
                devInfo.port,
                apState()!!.macBytes,
                devInfo.mac,
                apState()!!.name,
                apState()!!.password.toByteArray(),
                update,
                action
            )
            onCompleteSendDeviceSettingsCommand(result, action)
            return
        }
        // Waits one second before dismissing the progress dialog.
        delay(1000L)
        ProgressDialogs.dismiss(progressDialog())
        showDialog(
            -1,
            getString(2131822046),
            getString(2131822000),
            getString(2131820996)
        )
    } catch (e: NullPointerException) {
        // A missing access point state lands here.
        delay(1000L)
        ProgressDialogs.dismiss(progressDialog())
    }
}
