/*
 * Completes one station-list request by storing the result code in a shared holder and releasing a
 * semaphore permit that a waiting coroutine acquires.
 */
package galtanix.tasks

import app.ap.ui.ApState
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.StationList
import jp.belviren.stationradar.RalbeZoClient
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

/**
 * Ends one station list request of stationListTask: the task has filled processedDevices (the
 * Wi-Fi stations) and initialDevices (the hosts) itself, so only the result code goes into the
 * caller's holder. The permit the task took is released on every result.
 */
class StationListCallback(
    val context: JobContext,
    val state: ApState,
    val processedDevices: ArrayList<StationList>,
    val initialDevices: ArrayList<Int>,
    val result: Ref.ObjectRef<ResultCode>,
    val job: Semaphore,
) : RalbeZoClient.DiscoveryCallback {
    override fun onResult(errorCode: ResultCode, data: Any?) {
        // The code is stored before the permit goes back, so whoever acquires the permit next
        // finds it already set.
        result.element = errorCode
        job.release()
    }
}
