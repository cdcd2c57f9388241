package app.settings3

import app.common.ChildTimerManager
import app.common.DeviceInfo
import app.common.TimerMode
import app.connection.ConnectionHelper
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.NapicdResult
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.KidsTimerSchedules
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
        TimerMode.TIMER_OFF,
        TimerMode.NET_OFF,
        TimerMode.CONNECTION_HISTORY,
        TimerMode.PAUSE,
        TimerMode.PAUSE_24H,
        TimerMode.BY_OPERATION,
        TimerMode.BUILTIN_SCHEDULE -> {
            // These modes carry neither a schedule template nor a template id, hence null and -1.
            react.applyTimerMode(copiedDevice.deviceMacaddress, mode, null, -1)
        }

        TimerMode.MANUAL -> {
            react.applyTimerMode(copiedDevice.deviceMacaddress, mode, KidsTimerSchedules.Converter.toTemplate(viewModel.currentSchedules), -1)
        }

        TimerMode.FOLLOW -> {
            // FOLLOW needs a reference device already chosen; its template id replaces a schedule.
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
    if (ConnectionHelper.prepareDirectRoute(mainActivity, mainActivity.apDatabase, selectedAp.device, selectedAp)) {
        mainActivity.showProgressDialog(selectedAp.device.userDefinedName)
        objRalbeZoClient.timeout = 10
        result3 = true
        flag = false
    } else {
        objRalbeZoClient.timeout = 0
        result3 = false
        flag = !isRemoteConnectable()
    }
    val count3 = run {
        val list = react.needsetDevices
        Array(list.size) { list[it] }
    }
    val structParental = react.templateList.toTypedArray()
    val napicdResult = NapicdResult()
    // Starts at -1 so the save counts as applied only when the device writes back SETTEX_APPLY.
    napicdResult.errorCode = -1
    val struTobBaseParam1 = RequestUtils.parseTobAccess(selectedAp.device.tobAccess)
    val stResult: ResultCode = if (!flag) {
        val strIp = struTobBaseParam1.strIp
        val port = struTobBaseParam1.port
        val authKey = selectedAp.authKey
        val devMac = struTobBaseParam1.devmac
        val user = selectedAp.userName
        val bytes = selectedAp.password.toByteArray()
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
        mainActivity.progressDialog.hide()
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
            TimerMode.TIMER_OFF,
            TimerMode.NET_OFF,
            TimerMode.CONNECTION_HISTORY,
            TimerMode.PAUSE,
            TimerMode.PAUSE_24H,
            TimerMode.BY_OPERATION,
            TimerMode.BUILTIN_SCHEDULE -> {
                kidsTimerInfo.applyTimerMode(kidsTimerDeviceInfo.deviceMacaddress, mode, null, -1)
            }

            TimerMode.MANUAL -> {
                kidsTimerInfo.applyTimerMode(kidsTimerDeviceInfo.deviceMacaddress, mode, KidsTimerSchedules.Converter.toTemplate(viewModel.currentSchedules), -1)
                // Manual schedules are also kept per MAC address on the access point's database
                // record.
                selectedAp.device.manualSchedules[kidsTimerDeviceInfo.deviceMacaddress] = viewModel.currentSchedules
                mainActivity.apDatabase.getApDao().update(selectedAp.device)
            }

            TimerMode.FOLLOW -> {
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
