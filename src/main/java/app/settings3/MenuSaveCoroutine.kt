/*
 * Saves the kids timer menu for one device. The new settings are built on a copy of the stored
 * timer manager, the copy's pending devices and templates are sent to the device, and the stored
 * settings change only after the device accepts them. The chosen mode sets the schedule or
 * template id passed to applyTimerMode, the same way for the copy and later for the stored
 * manager. A LAN probe decides whether a progress dialog and a timeout of 10 are used. Failures
 * show a dialog on the main dispatcher; success also stores user-defined schedules and marks the
 * device enabled.
 */
package app.settings3

import app.common.ChildTimerManager
import app.common.DeviceInfo
import app.common.KidsTimerMode
import app.elmelia.DeviceLimits
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.NapicdResult
import jp.belviren.ralbezo.JNIInterface.ChildTimerTemplate
import jp.belviren.ralbezo.JNIInterface.DevctlDevice
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("ComplexMethod", "LongMethod")
public suspend fun KidsTimerSettingFragment3.saveKidsTimerMenu() {
    // The settings are sent from a copy; the stored ones change only once the device accepted them
    val timerCopy = ChildTimerManager(kidsTimerInfo)
    // The copy must hold the device before applyTimerMode is called with its address, so an entry
    // built from kidsTimerDeviceInfo is added when none matches.
    if (timerCopy.findDevice(kidsTimerDeviceInfo.deviceMacaddress) == null) {
        timerCopy.devices.add(DeviceInfo(kidsTimerDeviceInfo))
    }
    val copiedDevice = timerCopy.findDevice(kidsTimerDeviceInfo.deviceMacaddress)
    // With no mode selected the function returns before any request is made, so hideProgress at
    // the end is not reached.
    val mode = viewModel.modeLiveData.value ?: return
    when (mode) {
        KidsTimerMode.UNSET,
        KidsTimerMode.UNLIMITED,
        KidsTimerMode.FORBIDDEN,
        KidsTimerMode.LIMITED_AT_MORNING,
        KidsTimerMode.LIMITED_AT_AFTERNOON,
        KidsTimerMode.LIMITED_AT_EVENING,
        KidsTimerMode.LIMITED_AT_NIGHT -> {
            // These fixed modes pass no schedule and -1 as the template id.
            timerCopy.applyTimerMode(copiedDevice.deviceMacaddress, mode, null, -1)
        }

        KidsTimerMode.USER_DEFINED -> {
            // The view model's current schedules go through KidsTimerSettingViewModel.merge before
            // being applied.
            timerCopy.applyTimerMode(copiedDevice.deviceMacaddress, mode, KidsTimerSettingViewModel.merge(viewModel.currentSchedules), -1)
        }

        KidsTimerMode.REFERENCE -> {
            // REFERENCE needs a reference device already chosen; its template id replaces a schedule.
            timerCopy.applyTimerMode(copiedDevice.deviceMacaddress, mode, null, viewModel.referenceDeviceLiveData.value!!.getTimerTemplateId())
        }

        else -> {}
    }
    val mainActivity: MainActivity = this.mainActivity!!
    val client = RalbeZoClient.getInstance()
    val progressShown: Boolean
    val noRoute: Boolean
    // progressShown records that the dialog was shown so it is hidden afterwards; noRoute marks that
    // neither a direct nor a remote route is available.
    if (DeviceLimits.probeLanAddress(mainActivity, mainActivity.apDatabase, deviceState.device, deviceState)) {
        mainActivity.showProgressDialog(deviceState.device.userDefinedName)
        client.timeout = 10
        progressShown = true
        noRoute = false
    } else {
        // Without a LAN address the timeout is 0, and isSetupAllowed alone decides whether the
        // request is still attempted.
        client.timeout = 0
        progressShown = false
        noRoute = !isSetupAllowed()
    }
    // Only the copy's needsetDevices are sent, each cast to DevctlDevice for the native call.
    val needsetDevices = run {
        val list = timerCopy.needsetDevices
        Array(list.size) { list[it] as DevctlDevice }
    }
    val templates = timerCopy.templates.map { it as ChildTimerTemplate }.toTypedArray()
    val napicdResult = NapicdResult()
    // The error code is preset to -1; success below requires the call to leave it at SETTEX_APPLY.
    napicdResult.setErrorCode(-1)
    val target = RequestUtils.createRequester(deviceState.device.apInfo)
    val result: ResultCode = if (!noRoute) {
        val ip = target.ip
        val port = target.port
        // The auth key is the device's MAC bytes, the user is its name and the password is its
        // host name as bytes.
        val authKey = deviceState.macBytes
        val devMac = target.mac
        val user = deviceState.name
        val password = deviceState.hostName.toByteArray()
        client.bufpkt.setTimeout(client.timeout)
        String.format("%08X ", ip)
        val resultCode = ResultCode.fromCode(
            client.bufpkt.setNapicdProxyDevicesAndTemplate(
                ip,
                port,
                authKey,
                devMac,
                user,
                password,
                napicdResult,
                needsetDevices,
                templates
            )
        )
        resultCode.toString()
        napicdResult.errorCode.toString()
        resultCode
    } else {
        // With no route no request is sent; the result is BUFPKT2_ERROR_CONNECT after a 200 ms
        // pause.
        ResultCode.BUFPKT2_ERROR_CONNECT.also {
            try {
                Thread.sleep(200L)
            } catch(e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }
    // The progress dialog is dismissed before the result is checked, so it closes on both the
    // failure and the success path.
    if(progressShown) {
        mainActivity.dismissProgressDialog()
    }

    // Success needs all three: a route, BUFPKT2_ERROR_SUCCESS from the transport, and SETTEX_APPLY
    // in the device's reply.
    if(noRoute || result!=ResultCode.BUFPKT2_ERROR_SUCCESS || napicdResult.getErrorCode() != NapicdResult.ErrorCode.SETTEX_APPLY) {
        withContext(Dispatchers.Main) {
            // No route gets a generic configuration-failed dialog; any other failure is described
            // by showSetTexResult from both codes.
            if(noRoute) {
                showDialog(-1, getString(R.string.ConfigurationFailedText), getString(R.string.TobEmpty), getString(R.string.Ok))
            }
            else {
                showSetTexResult(result, napicdResult)
            }
        }
    }
    else {
        // Only now is the stored manager changed, repeating the device insertion and mode
        // application first done on the copy.
        val manager = kidsTimerInfo
        val device = kidsTimerDeviceInfo
        if(manager.findDevice(device.deviceMacaddress) == null) {
            kidsTimerInfo.devices.add(kidsTimerDeviceInfo)
        }

        when (mode) {
            KidsTimerMode.UNSET,
            KidsTimerMode.UNLIMITED,
            KidsTimerMode.FORBIDDEN,
            KidsTimerMode.LIMITED_AT_MORNING,
            KidsTimerMode.LIMITED_AT_AFTERNOON,
            KidsTimerMode.LIMITED_AT_EVENING,
            KidsTimerMode.LIMITED_AT_NIGHT -> {
                kidsTimerInfo.applyTimerMode(kidsTimerDeviceInfo.deviceMacaddress, mode, null, -1)
            }

            KidsTimerMode.USER_DEFINED -> {
                kidsTimerInfo.applyTimerMode(kidsTimerDeviceInfo.deviceMacaddress, mode, KidsTimerSettingViewModel.merge(viewModel.currentSchedules), -1)
                // User-defined schedules are also kept on the stored device record, keyed by
                // device MAC, and written back through the DAO.
                deviceState.device.manualSchedules[kidsTimerDeviceInfo.deviceMacaddress] = viewModel.currentSchedules
                mainActivity.apDatabase.getApDao().update(deviceState.device)
            }

            KidsTimerMode.REFERENCE -> {
                kidsTimerInfo.applyTimerMode(kidsTimerDeviceInfo.deviceMacaddress, mode, null, viewModel.referenceDeviceLiveData.value!!.getTimerTemplateId())
            }

            else -> {}
        }

        kidsTimerDeviceInfo.enabled = true
        menuEnabled = false
        isSecondaryScreen()
    }
    // Reached after both the failure and the success branch, so progress is hidden whichever way
    // the save ends.
    hideProgress()
}
