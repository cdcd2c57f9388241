/*
 * Sends a firmware online update request through the view model's repository and then reads the
 * reply. On success the returned wait time is stored on the view model, where the count-up reads
 * it. On a Latest error detail, the AP's 0x10 status flag is cleared in the local database. The
 * request and the database calls run on the caller's dispatcher; only the final LiveData
 * assignment switches to Dispatchers.Main, posting the result code with the reply.
 */
package app.fwupdate

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.common.DeviceUtil
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.ActionContainerFwOnlineUpdate
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.database.DataBaseAP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ファームウェアオンラインアップデートを開始する
 * NetworkやIoが入っているので、遅延が発生する可能性がある
 */
suspend fun startFwOnlineUpdate(
	viewModel: FwUpdateWizardViewModel,
	ip: Int,
	port: Int,
	clientId: ByteArray,
	apMac: ByteArray,
	userName: String,
	password: String,
	liveData: MutableLiveData<Pair<ResultCode, ReplyAction>>
) {
	val replyAction = ReplyAction()
	val passwordBytes = password.toByteArray(Charsets.UTF_8)
	// The timeout is set before the request, and the request's return code becomes errorCode
	// whatever the reply's status is.
	val errorCode = viewModel.repository.run {
		bufpkt.setTimeout(timeout)
		String.format("%08X ", ip)
		ResultCode.fromCode(
			bufpkt.queryRequestActionFirmwareOnlineUpdate(
				ip,
				port,
				clientId,
				apMac,
				userName,
				passwordBytes,
				replyAction
			)
		)
	}

	// Only a reply with both a status and a container is examined; otherwise the result is posted
	// unchanged.
	if (replyAction.replyActionStatus != null && replyAction.replyActionContainer != null) {
		val replyActionContainer = replyAction.replyActionContainer

		val replyActionContainerFwOnlineUpdate =
			if (replyActionContainer is ActionContainerFwOnlineUpdate) {
				replyActionContainer
			} else {
				null
			}

		when (replyAction.replyActionStatus) {
			ReplyAction.ActionStatus.ActionSuccessful -> {
				// A missing or non-matching container falls back to 700 seconds, the same default
				// as the view model's field.
				val api = replyActionContainerFwOnlineUpdate
				// 待ち時間をsecondで受け取る
				viewModel.waitTimeSecond = api?.waitTimeSecond ?: 700
			}

			ReplyAction.ActionStatus.ActionErrFirmwareOnlineUpdate -> {
				val api = replyActionContainerFwOnlineUpdate

				// A null container makes api null, so the comparison is false and the database is
				// not touched.
				if (ActionContainerFwOnlineUpdate.ErrorDetail.Latest == api?.errorDetail) {
					val application = viewModel.getApplication<Application>()
					val databaseAp: DataBaseAP = DataBaseAP.createApDatabase(application)
					// DBAPの該当APから最新ファームウェアのフラグを外す
					val ap = databaseAp.apDao.findApByMac(
						DeviceUtil.formatMacAddress(apMac)
					)
					val apInfo = ap.apInfo

					// The row is written only when bit 0x10 is set; masking with 0xffef clears it,
					// e.g. 0x13 becomes 0x03.
					if (apInfo.flagsstatus and 0x10L != 0L) {
						val removeFlag = apInfo.flagsstatus
						val flags = removeFlag and 0xffefL

						apInfo.flagsstatus = flags
						databaseAp.apDao.update(ap)
					}
				}
			}

			else -> {}
		}
	}

	// UI表示
	withContext(Dispatchers.Main) { liveData.value = errorCode to replyAction }
}
