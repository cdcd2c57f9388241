/*
 * Sends the restore data set's settings to a target router. It compares the selected router's
 * firmware version with the data set's product version, part by part. The specific send is used
 * only when the product names match and the router's version is not older. Otherwise the common
 * send is used with the restore key. The reply or error is set on resultLiveData.
 */
package app.restore.wizard

import androidx.lifecycle.MutableLiveData
import app.core.DateFormats
import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import java.util.regex.Pattern
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RestoreWizardViewModel.sendSettingToTarget(
    resultLiveData: MutableLiveData<Pair<ReplyAction, Bufpkt2.ResultCode>>,
    targetAp: APInfo
) {
    val dataSetResult = dataSetRepository.fetchDataSet(dataSetIdLiveData.value!!, false)
    val serial = tokenStore.serialNo()!!
    val userId = userInfoRepository.fetchUserInfo().first!!.userId.toString()
    val apProductVersion: String = selectedApInfo!!.fwVersion
    val targetProductVersion = dataSetResult.first!!.productVersion
    // Removes each parenthesised group and everything from the first underscore. For example,
    // "1.20 (beta)_r2" becomes "1.20 ".
    val pt = Pattern.compile("\\(.*?\\)|_.*")
    val apVersion = pt.matcher(apProductVersion).replaceAll("")
    val targetVersion = pt.matcher(targetProductVersion).replaceAll("")

    // Letters and spaces are dropped before splitting on dots, so "1.20 " gives ["1","20"]. A
    // leading dot, as in "Ver.1.2", leaves an empty first part that later fails to parse.
    val deviceNameVersion_Ap = apVersion.replace("[a-zA-Z ]".toRegex(), "").split("\\.".toRegex()).toTypedArray()
    val deviceNameVersion_Target = targetVersion.replace("[a-zA-Z ]".toRegex(), "").split("\\.".toRegex()).toTypedArray()

    // 1, -1 or 0 by comparing the numeric parts in order; null if a part is not a number
    var rc: Int? = 0
    // The shorter list counts as padded with zeros, so "1.2" against "1.2.0" compares equal.
    val maxLength = max(deviceNameVersion_Ap.size, deviceNameVersion_Target.size)
    try {
        for (i in 0 until maxLength) {
            var version_Ap = 0
            var version_Target = 0
            version_Ap = if (i < deviceNameVersion_Ap.size)
                Integer.parseInt(deviceNameVersion_Ap[i])
            else
                0
            version_Target = if (i < deviceNameVersion_Target.size)
                Integer.parseInt(deviceNameVersion_Target[i])
            else
                0
            // For example, ["1","20"] against ["1","3"] ties on 1, then 20 > 3 gives 1.
            rc = if (version_Ap > version_Target) 1
                else if (version_Ap < version_Target) -1
                    else 0
            if (rc != 0)
                break
        }
    } catch (e: Exception) {
        // Any part that is not a number makes rc null, which forces the common send.
        rc = null
    }

    // The check uses selectedApInfo, while the send itself goes to targetAp.
    val result = if (selectedApInfo!!.productName == dataSetResult.first.product &&
       rc != null && rc >= 0) {
        withContext(Dispatchers.IO) {
            apInfoRepository.sendSpecificSetting(
                targetAp.getLANipaddr_getHostAddress(),
                targetAp.tcp_ip_port,
                userIdLiveData.value!!,
                passwordLiveData.value!!,
                serial,
                userId,
                targetAp.getLAN_macAddresstoString(),
                DateFormats.dateFormat.value.parse(dataSetResult.first.date),
                restoreDataLiveData.value!!)
        }
    }
    else
        withContext(Dispatchers.IO) {
            // This path carries restoreKeyLiveData instead of the restore data.
            apInfoRepository.sendCommonSetting(
                targetAp.getLANipaddr_getHostAddress(),
                targetAp.tcp_ip_port,
                userIdLiveData.value!!,
                passwordLiveData.value!!,
                serial,
                userId,
                targetAp.getLAN_macAddresstoString(),
                DateFormats.dateFormat.value.parse(dataSetResult.first.date),
                restoreKeyLiveData.value!!)
        }

    resultLiveData.value = result
}
