/*
 * Sends a querySetPasswordReply request for the device in settingsFragment's deviceState, then
 * reports the outcome on the main thread. The request runs on the caller's dispatcher, and only
 * the UI and storage work moves to Dispatchers.Main. On success, inputText becomes the host name.
 * When the device keeps its password, inputText is also stored as that password and saved through
 * the AP DAO, and then isSecondaryScreen is called.
 */
package app.settings3

import app.common.ViewUtil
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun clickMenuSaveCoroutine(settingsFragment: SettingsListFragment) {
    try {
        val nServClient = RalbeZoClient.getInstance()
        val dst = RequestUtils.createRequester(settingsFragment.deviceState!!.device.apInfo)
        val passwordBytes = settingsFragment.deviceState!!.hostName.toByteArray()
        nServClient.bufpkt.setTimeout(nServClient.timeout)
        String.format("%08X ", dst.ip)
        // The current hostName bytes go in as passwordBytes and inputText as the new value. The
        // reply code is mapped through fromCode, and any code but BUFPKT2_ERROR_SUCCESS shows an
        // alert.
        val result = Bufpkt2.ResultCode.fromCode(nServClient.bufpkt.querySetPasswordReply(
            dst.ip, dst.port, settingsFragment.deviceState!!.macBytes,
            dst.mac, settingsFragment.deviceState!!.name,
            passwordBytes,
            settingsFragment.inputText)
        )
        withContext(Dispatchers.Main) {
            settingsFragment.hideProgress()
            if (result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                settingsFragment.showSimpleAlert(
                    settingsFragment.getString(R.string.title_name_setting_result),
                    ViewUtil.getErrorText(settingsFragment.requireContext(), result)
                )
            } else {
                // When either is null the stored update is skipped, but isSecondaryScreen still
                // runs.
                if (settingsFragment.deviceState != null && settingsFragment.mainActivity != null) {
                    settingsFragment.deviceState!!.hostName = settingsFragment.inputText
                    if (settingsFragment.deviceState!!.device.isSavePassword) {
                        settingsFragment.deviceState!!.device.password = settingsFragment.inputText
                        settingsFragment.mainActivity!!.apDatabase.getApDao().update(settingsFragment.deviceState!!.device)
                    }
                }
                settingsFragment.isSecondaryScreen()
            }
        }
    }
    catch (e: NullPointerException) {
        // A NullPointerException, such as one from a null deviceState, waits 1000 ms before hiding
        // the progress.
        delay(1000)
        settingsFragment.hideProgress()
    }
}
