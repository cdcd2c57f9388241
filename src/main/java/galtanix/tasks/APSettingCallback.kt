/*
 * Applies the router settings result from ApSettingTask to an ApState, then releases the semaphore
 * permit the caller acquired so a waiter can go on. On failure only the result code is recorded.
 * On success the callback replaces the band, kids-timer, UPnP, security, license, device-list and
 * wireless fields on stateHolder, taking some values from the received holder and others from the
 * holder given at construction. Kids-timer devices are enabled only where their template's seven
 * day schedules match the merged manual schedule. Security match state comes from comparing the
 * router's app id with a token loaded while a domain chosen by security function type is briefly
 * written to preferences.
 */
package galtanix.tasks

import app.common.ChildTimerManager
import app.common.DeviceInfo
import app.common.KidsTimerMode
import app.ap.ui.ApState
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.stationradar.KidsTimerSettingViewModel
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref
import app.elmelia.ApSettingTask
import app.security.api.SecurityApi
import app.security.api.SecurityPrefs
import java.util.Arrays
import java.util.Objects

/**
 * result is the holder the caller reads once the permit is released; stateHolder is the ApState
 * changed in place; job is released on every return from onResult; settings is the same holder
 * apSettingTask passes to the task.
 */
class APSettingCallback(
    private val result: Ref.ObjectRef<ResultCode>,
    private val stateHolder: ApState,
    private val job: Semaphore,
    private val jobContext: JobContext,
    private val settings: ApSettingTask.SettingsHolder
) : ApSettingTask.SettingCallback {

    override fun onResult(
        result: ResultCode,
        recieveData: ApSettingTask.SettingsHolder
    ) {
        val startFlag = NapConstants.DEFAULT_FLAG
        // The code is stored in the caller's holder and on the device before the success check, so
        // a failure still reports it.
        this.result.element = result

        val updatedState = stateHolder
        updatedState.device.errorCode = result.code

        // Any code other than success releases the permit and returns, leaving every other state
        // field as it was.
        if (result != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            result.toString()
            job.release()
            return
        }

        updatedState.bandSetting = recieveData.exBandSettings
        updatedState.childTimer = recieveData.childTimerEnable

        val currentOwner = updatedState.kidsTimers
        val updatedDeviceMap = currentOwner.devices
        // Both lists are emptied so that restoreState fills them from the received templates and
        // devices alone.
        updatedDeviceMap.clear()
        currentOwner.templates.clear()

        val deviceTemplates = recieveData.deviceTemplates
        val devices = recieveData.devices
        updatedState.kidsTimers.restoreState(deviceTemplates, devices)

        val manualSchedules = updatedState.device.manualSchedules

        // A device whose schedule cannot be matched ends the scan.
        for (device in updatedState.kidsTimers.devices as ArrayList<DeviceInfo>) {
            val setupState = device.setupState
            when (setupState) {
                KidsTimerMode.USER_DEFINED -> {
                    // The manual schedule is looked up by the device's own MAC address; a missing
                    // entry disables the device.
                    val manualSchedule = manualSchedules[device.deviceMacaddress]
                    if (manualSchedule == null) {
                        device.enabled = false
                        break
                    }
                    val daySchedules = KidsTimerSettingViewModel.TemplateMerger.merge(manualSchedule)
                    // merge must yield at least seven day entries, indexed Sunday (0) to Saturday
                    // (6), before the template can be compared.
                    if (daySchedules.size < 7) {
                        device.enabled = false
                        break
                    }
                    val template = updatedState.kidsTimers.getTemplate(device.timerTemplateId)
                    // Arrays.equals compares contents, so the device is enabled only if all seven
                    // days match element for element; a difference in Wednesday's array alone
                    // leaves it disabled.
                    device.enabled = Arrays.equals(template.sunSchedule, daySchedules[0]) &&
                        Arrays.equals(template.monSchedule, daySchedules[1]) &&
                        Arrays.equals(template.tueSchedule, daySchedules[2]) &&
                        Arrays.equals(template.wedSchedule, daySchedules[3]) &&
                        Arrays.equals(template.thuSchedule, daySchedules[4]) &&
                        Arrays.equals(template.friSchedule, daySchedules[5]) &&
                        Arrays.equals(template.satSchedule, daySchedules[6])
                }

                KidsTimerMode.REFERENCE -> {
                    val template = updatedState.kidsTimers.getTemplate(device.timerTemplateId)
                    // A non-null classification disables the device and stops the scan; only a
                    // null result goes on to the schedule check.
                    val classified = ChildTimerManager.classifySchedule(template)
                    if (classified != null) {
                        device.enabled = false
                        break
                    }
                    // Unlike USER_DEFINED, the manual schedule is looked up by the template's
                    // owner address, not by the device's address.
                    val manualSchedule = manualSchedules[template.ownerAddress]
                    if (manualSchedule == null) {
                        device.enabled = false
                        break
                    }
                    val daySchedules = KidsTimerSettingViewModel.TemplateMerger.merge(manualSchedule)
                    if (daySchedules.size < 7) {
                        device.enabled = false
                        break
                    }
                    device.enabled = Arrays.equals(template.sunSchedule, daySchedules[0]) &&
                        Arrays.equals(template.monSchedule, daySchedules[1]) &&
                        Arrays.equals(template.tueSchedule, daySchedules[2]) &&
                        Arrays.equals(template.wedSchedule, daySchedules[3]) &&
                        Arrays.equals(template.thuSchedule, daySchedules[4]) &&
                        Arrays.equals(template.friSchedule, daySchedules[5]) &&
                        Arrays.equals(template.satSchedule, daySchedules[6])
                }

                else -> {
                    // Any mode other than the two above is enabled with no schedule check.
                    device.enabled = true
                }
            }
        }

        updatedState.upnpBlockSetting = recieveData.upnpBlockSetting
        val flg = NapConstants.DEFAULT_FLAG
        val securityEnable = recieveData.securityEnable
        Objects.toString(securityEnable)
        // Each flag is true only for the value 1; any other value, 0 included, gives false.
        updatedState.deviceControlEnabled = securityEnable.getSecurity() == 1
        updatedState.contentFilterEnabled = securityEnable.getParental() == 1
        updatedState.sessionFlag =
            securityEnable.getSecurityVulnerability() == 1
        // Trimming removes leading and trailing characters up to and including the space, which
        // covers NUL padding, so the bytes A, B, 0, 0 become "AB".
        updatedState.device.securityHostId =
            String(recieveData.routerIdStatus.getHostid(), Charsets.UTF_8).trim { it <= ' ' }
        updatedState.device.securityDeviceId =
            String(recieveData.routerIdStatus.getDeviceid(), Charsets.UTF_8).trim { it <= ' ' }
        var isFlowMatched = NapConstants.DEFAULT_FLAG
        val currentDeviceId = updatedState.device.securityDeviceId
        val isPairingFlow = updatedState.active
        // The MAC and LAN address are copied from apInfo only when the state is not active.
        if (!isPairingFlow) {
            updatedState.device.mac =
                updatedState.device.apInfo.getLAN_macAddresstoString()
            updatedState.device.lanIpAddress =
                updatedState.device.apInfo.getLANipaddr_getHostAddress()
        }

        val pairingStatus = recieveData.pairingStatus
        val appidStr = String(pairingStatus.getAppid(), Charsets.UTF_8).trim { it <= ' ' }
        val prefixKey = "DIOT_FOR_SECURITY_ACTIVE_DOMAIN"
        // The current domain is read first, with an empty string when none is stored, so it can be
        // written back after the credential load.
        val storedDomain =
            jobContext.activity.getSharedPreferences("DoitSecuriySample.preference", 0)
                .getString(prefixKey, null) ?: ""
        val functions = stateHolder.device.apInfo.getSecurityFunctions()
        // WTB1 and WTB2 each write their own domain under the same key; any other function type
        // leaves the stored value in place.
        when (functions) {
            APInfo.SecurityFunctions.WTB1 -> {
                val securityPrefs = SecurityPrefs
                securityPrefs.putPreference(
                    jobContext.activity,
                    prefixKey,
                    "primary.routers.example"
                )
            }

            APInfo.SecurityFunctions.WTB2 -> {
                val securityPrefs = SecurityPrefs
                securityPrefs.putPreference(
                    jobContext.activity,
                    prefixKey,
                    "secondary.routers.example"
                )
            }

            else -> {

            }
        }

        val context = jobContext.activity
        val credentialParts = SecurityApi.loadCredentialParts(context)
        // The first part is used as the token only when at least two parts are loaded; otherwise
        // the token is empty.
        val securityToken =
            if (credentialParts != null && credentialParts.size >= 2) credentialParts[0] else ""

        // Restore the domain that was stored before the lookup.
        SecurityPrefs.putPreference(jobContext.activity, prefixKey, storedDomain!!)
        var flgs2 = NapConstants.DEFAULT_FLAG
        // There are three outcomes: an empty app id clears both flags, an app id equal to the
        // token sets matched, and any other app id, including one compared against an empty token,
        // sets mismatched.
        if (appidStr != "") {
            if (appidStr == securityToken) {
                updatedState.device
                    .securityMatched = true
                updatedState.device
                    .securityMismatched = false
            } else {
                updatedState.device
                    .securityMatched = false
                updatedState.device
                    .securityMismatched = true
            }
        } else {
            updatedState.device.securityMatched = false
            updatedState.device.securityMismatched = false
        }

        updatedState.license = (recieveData.licenseStatus)
        // The expiry date comes from the constructor's holder, while the license itself comes from
        // the received data.
        updatedState.device.securityExpireDate = (settings.licenseStatus).getExpiredate()
        // The unchecked cast succeeds only if the received list is a java.util.ArrayList; element
        // types are not checked here.
        @Suppress("UNCHECKED_CAST")
        updatedState.upnpBlockDevices = (recieveData.pairingDevices) as java.util.ArrayList<jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice>
        val securityList = updatedState.upnpBlockDevices
        val securitySize = securityList.size
        if (updatedState.upnpBlockDevices.size > 0) {
            Objects.toString(updatedState.upnpBlockDevices)
        }

        updatedState.blockDevices = (recieveData.routerList)
        val blockDeviceList = updatedState.blockDevices
        val listSize = blockDeviceList.size
        if (updatedState.blockDevices.size > 0) {
            Objects.toString(updatedState.blockDevices)
        }

        @Suppress("UNCHECKED_CAST")
        updatedState.contentFilterSettings = (recieveData.licenseList) as java.util.ArrayList<jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting>
        val licenseList = updatedState.contentFilterSettings
        val licenseListSize = licenseList.size
        if (updatedState.contentFilterSettings.size > 0) {
            Objects.toString(updatedState.contentFilterSettings)
        }

        val activeInfo = updatedState.device.apInfo
        var readyFlg = false
        // Bit 2048 must be set in the support flags and the mode must be neither wireless bridge
        // nor Ethernet converter; flags 0x0803 pass the mask test, while 0x0003 fail it.
        if ((activeInfo.getFlagssupport() and 2048L) == 2048L &&
            activeInfo.getDeviceMode() != APInfo.DeviceMode.WIRELESS_BRIDGE &&
            activeInfo.getDeviceMode() != APInfo.DeviceMode.ETHERNET_CONVERTER
        ) {
            readyFlg = true
        }

        updatedState.ready = readyFlg
        updatedState.updated = settings.hasAccessToken
        // The wireless and extender lists replace apInfo's only when present and non-empty, so an
        // empty list keeps the earlier values.
        if (activeInfo.isSupportSsidKeyGet()) {
            if (settings.wirelessInfos != null && !settings.wirelessInfos.isEmpty()) {
                val wirelessInfos = settings.wirelessInfos
                activeInfo.setWlinfos(wirelessInfos)
            }

            if (settings.extenderInfos != null && !settings.extenderInfos.isEmpty()) {
                val extenderInfos = settings.extenderInfos
                activeInfo.setExinfos(extenderInfos)
            }
        }

        if (activeInfo != null && activeInfo.isSupportEditWlanGuestport()) {
            val guestport = settings.guestportInfo
            // guestPort and lastSeenTime are updated together, and only when guest port info is
            // present.
            if (guestport != null) {
                updatedState.guestPort = guestport
                updatedState.lastSeenTime = settings.guestportTimeMillis
            }
        }

        if (activeInfo != null && activeInfo.isSupportEdit()) {
            val editSetting = settings.generationId
            if (editSetting != null) {
                updatedState.generationId = editSetting
            }
        }

        // A device that fails isDeviceSupported and lacks IPv6 edit support releases the permit
        // and returns before the internet setting is applied.
        if (!updatedState.device.isDeviceSupported()) {
            val apInfo = updatedState.device.apInfo
            val devFlg = apInfo?.isSupportEditInternetV6() ?: false

            if (!devFlg) {
                job.release()
                return
            }
        }

        val seldeRix = settings.seldeRix
        // A null internet setting leaves the previous one in place.
        if (seldeRix != null) {
            updatedState.internet = seldeRix
        }

        // This is the release for the success path; each return in this method releases the permit
        // exactly once.
        job.release()
    }

    /**
     * Progress is ignored; only onResult releases the semaphore.
     */
    override fun onProgress(progress: Int) {
    }
}
