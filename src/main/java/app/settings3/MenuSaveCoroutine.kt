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
    val react = ChildTimerManager(kidsTimerInfo)
    // Adds the device to the copy when it is new, so the lookup below never returns null.
    if (react.findDevice(kidsTimerDeviceInfo.deviceMacaddress) == null) {
        react.devices.add(DeviceInfo(kidsTimerDeviceInfo))
    }
    val copiedDevice = react.findDevice(kidsTimerDeviceInfo.deviceMacaddress)
    // Without a selected mode nothing is sent and no progress is shown or hidden.
    val mode = viewModel.modeLiveData.value ?: return
    when (mode) {
        KidsTimerMode.UNSET,
        KidsTimerMode.UNLIMITED,
        KidsTimerMode.FORBIDDEN,
        KidsTimerMode.LIMITED_AT_MORNING,
        KidsTimerMode.LIMITED_AT_AFTERNOON,
        KidsTimerMode.LIMITED_AT_EVENING,
        KidsTimerMode.LIMITED_AT_NIGHT -> {
            // These modes carry neither a schedule template nor a template id, hence null and -1.
            react.applyTimerMode(copiedDevice.deviceMacaddress, mode, null, -1)
        }

        KidsTimerMode.USER_DEFINED -> {
            react.applyTimerMode(copiedDevice.deviceMacaddress, mode, KidsTimerSettingViewModel.merge(viewModel.currentSchedules), -1)
        }

        KidsTimerMode.REFERENCE -> {
            // REFERENCE needs a reference device already chosen; its template id replaces a schedule.
            react.applyTimerMode(copiedDevice.deviceMacaddress, mode, null, viewModel.referenceDeviceLiveData.value!!.getTimerTemplateId())
        }

        else -> {}
    }
    val mainActivity: MainActivity = this.mainActivity!!
    val objRalbeZoClient = RalbeZoClient.getInstance()
    val result3: Boolean
    val flag: Boolean
    // result3 records that the dialog was shown so it is hidden afterwards; flag marks that
    // neither a direct nor a remote route is available.
    if (DeviceLimits.probeLanAddress(mainActivity, mainActivity.apDatabase, deviceState.device, deviceState)) {
        mainActivity.showProgressDialog(deviceState.device.userDefinedName)
        objRalbeZoClient.timeout = 10
        result3 = true
        flag = false
    } else {
        objRalbeZoClient.timeout = 0
        result3 = false
        flag = !isSetupAllowed()
    }
    val count3 = run {
        val list = react.needsetDevices
        Array(list.size) { list[it] as DevctlDevice }
    }
    val structParental = react.templates.map { it as ChildTimerTemplate }.toTypedArray()
    val napicdResult = NapicdResult()
    // Starts at -1 so the save counts as applied only when the device writes back SETTEX_APPLY.
    napicdResult.setErrorCode(-1)
    val struTobBaseParam1 = RequestUtils.createRequester(deviceState.device.apInfo)
    val stResult: ResultCode = if (!flag) {
        val strIp = struTobBaseParam1.ip
        val port = struTobBaseParam1.port
        val authKey = deviceState.macBytes
        val devMac = struTobBaseParam1.mac
        val user = deviceState.name
        val bytes = deviceState.hostName.toByteArray()
        objRalbeZoClient.bufpkt.setTimeout(objRalbeZoClient.timeout)
        String.format("%08X ", strIp)
        val resultCode = ResultCode.fromCode(
            objRalbeZoClient.bufpkt.setNapicdProxyDevicesAndTemplate(
                strIp,
                port,
                authKey,
                devMac,
                user,
                bytes,
                napicdResult,
                count3,
                structParental
            )
        )
        resultCode.toString()
        napicdResult.errorCode.toString()
        resultCode
    } else {
        // With no route the request is skipped and a connect error is reported instead.
        ResultCode.BUFPKT2_ERROR_CONNECT.also {
            try {
                Thread.sleep(200L)
            } catch(interruptedException0: InterruptedException) {
                interruptedException0.printStackTrace()
            }
        }
    }
    if(result3) {
        mainActivity.dismissProgressDialog()
    }

    // Success needs a route, a successful transfer and the device's SETTEX_APPLY; otherwise the
    // stored settings stay unchanged.
    if(flag || stResult!=ResultCode.BUFPKT2_ERROR_SUCCESS || napicdResult.getErrorCode() != NapicdResult.ErrorCode.SETTEX_APPLY) {
        withContext(Dispatchers.Main) {
            if(flag) {
                showDialog(-1, getString(R.string.ConfigurationFailedText), getString(R.string.TobEmpty), getString(R.string.Ok))
            }
            else {
                showSetTexResult(stResult, napicdResult)
            }
        }
    }
    else {
        val manager = kidsTimerInfo
        val device = kidsTimerDeviceInfo
        // Same lookup-and-add as on the copy, now on the stored settings.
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
                // Manual schedules are also kept per MAC address on the access point's database
                // record.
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
    // Runs on every path past the mode check.
    hideProgress()
}
