/*
 * Takes a semaphore permit and starts a general security query for the router in state, handing
 * the result holder, state and semaphore to a CallbackAction. This function never releases the
 * permit itself, so the permit stays held until something else releases it.
 */
package galtanix.tasks

import app.common.CallbackAction
import app.ap.ui.ApState
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref
import app.elmelia.ConnectionManager
import app.elmelia.SecurityQueries
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail

suspend fun securityLicenseTask(
    job: Semaphore,
    context: JobContext,
    state: ApState,
    serial: String,
    token: String,
    resultHolder: Ref.ObjectRef<ResultCode>
) {
    job.acquire()
    val build = SecurityQueries()
    ConnectionManager.queryGeneralSecurity(
        false,
        context.client,
        build,
        state.device.apInfo,
        serial,
        token,
        state.macBytes,
        CallbackAction(resultHolder, state, job, 1),
        state.license,
        state.mappings as ArrayList<SecurityNotificationDetail>
    ).start()
}
