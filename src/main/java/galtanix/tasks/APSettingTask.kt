/*
 * Starts an ApSettingTask for one router while holding a semaphore permit, which its
 * APSettingCallback releases when the result arrives. The task reads apInfo from state, but the
 * callback writes into device, and both share one SettingsHolder created for each call.
 */
package galtanix.tasks

import app.ap.ui.ApState
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref
import app.elmelia.ApSettingTask

suspend fun apSettingTask(
    job: Semaphore,
    context: JobContext,
    state: ApState,
    serial: String,
    token: String,
    resultHolder: Ref.ObjectRef<ResultCode>,
    device: ApState
) {
    job.acquire()
    // The task and its callback share one holder for the received settings.
    val settingsHolder = ApSettingTask.SettingsHolder()
    val locateTask = ApSettingTask(
        state.device.apInfo,
        serial,
        token,
        context.clientId,
        APSettingCallback(
            result = resultHolder,
            stateHolder = device,
            job = job,
            jobContext = context,
            settings = settingsHolder
        ),
        settingsHolder,
        0
    )
    locateTask.execute()
}
