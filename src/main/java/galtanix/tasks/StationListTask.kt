/*
 * Takes a semaphore permit and runs a StationListTask on a new thread, so this function does not
 * wait for the fetch to finish. The task and its StationListCallback get the same two device
 * lists, and the callback also receives the result holder and the semaphore. The token is sent as
 * UTF-8 bytes.
 */
package galtanix.tasks

import app.ap.ui.ApState
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.StationList
import jp.belviren.stationradar.StationListTask
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

suspend fun stationListTask(
    job: Semaphore,
    context: JobContext,
    state: ApState,
    serial: String,
    token: String,
    processedDevices: ArrayList<StationList>,
    initialDevices: ArrayList<Int>,
    resultHolder: Ref.ObjectRef<ResultCode>
) {
    job.acquire()
    Thread(
        StationListTask(
            context.client,
            state.device.apInfo,
            context.clientId,
            serial,
            token.toByteArray(Charsets.UTF_8),
            processedDevices,
            initialDevices,
            StationListCallback(
                context = context,
                state = state,
                processedDevices = processedDevices,
                initialDevices = initialDevices,
                result = resultHolder,
                job = job,
            )
        )
    ).start()
}
