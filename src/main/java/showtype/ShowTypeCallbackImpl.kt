/*
 * Implements SettingRepository over two paths: loading goes through the AP list's settings task,
 * started on the main thread, while updates and detection call the router client directly on the
 * IO dispatcher. Every request names the router by the requester built from state.device.apInfo,
 * together with uniqueId and state's name and UTF-8 host name. updateInternet keeps state in step
 * with the router, changing internet and generationId only after the router accepts the update.
 */
package showtype

import app.ap.ui.ApState
import galtanix.tasks.JobContext
import galtanix.tasks.apSettingTask
import java.io.Serializable
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.GenerationId
import jp.belviren.ralbezo.JNIInterface.Internet
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.database.DataBaseAP
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import repository.SettingRepository

/**
 * The router settings of the internet-connection guidance, read and written through the guidance
 * activity's router client. uniqueId is this app's host key, sent with every request.
 */
class ShowTypeCallbackImpl(
    override val jobContext: JobContext,
    override val database: DataBaseAP,
    override val routers: Map<String?, Serializable?>,
    private val uniqueId: ByteArray,
) : SettingRepository {

    /**
     * Runs the settings task of the AP list (ApSettingTask through APSettingCallback), which fills
     * state, and waits until its callback gives the permit back.
     */
    override suspend fun loadRouterData(state: ApState): Bufpkt2.ResultCode {
        // The single permit is the completion signal: acquire below waits only if apSettingTask
        // has taken the permit by the time it returns, and resumes once the callback releases it.
        val job = Semaphore(1)
        // A Ref lets the task's callback write the code; it starts as BUFPKT2_ERROR_FAILURE, which
        // is what is returned if nothing overwrites it.
        val result = Ref.ObjectRef<Bufpkt2.ResultCode>()
        result.element = Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE
        // AsyncTask.execute has to be called on the main thread.
        withContext(Dispatchers.Main) {
            apSettingTask(job, jobContext, state, state.name, state.hostName, result, state)
        }
        job.acquire()
        // The permit is only a wait point here, and giving it back leaves the semaphore as it
        // started.
        job.release()
        return result.element
    }

    override suspend fun updateInternet(
        state: ApState,
        internet: Internet,
        reply: ReplyAction,
    ): Bufpkt2.ResultCode = withContext(Dispatchers.IO) {
        // The IP, port and MAC of the target come from the AP info of the scanned device.
        val target = RequestUtils.createRequester(state.device.apInfo)
        val client = jobContext.client
        val update = SettingsUpdate()
        // The update carries the generation id read last; after an accepted update, that id is
        // refreshed below.
        update.setGenerationId(state.generationId)
        update.setInternet(internet)
        // This code is what the method returns, whatever happens to the generation id read after
        // it.
        val code = client.sendSettingsUpdateRequest(
            target.ip, target.port, uniqueId, target.mac,
            state.name, state.hostName.toByteArray(Charsets.UTF_8), update, reply
        )
        // Both must hold: the request got a success code, and the router reported the action as
        // successful in reply.
        if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS &&
            reply.replyActionStatus == ReplyAction.ActionStatus.ActionSuccessful
        ) {
            state.internet = internet
            // The router counts its settings up with every accepted update; the next update must
            // carry the new generation id.
            val generationId = GenerationId()
            // The timeout is set on bufpkt itself before the raw query, whose raw result fromCode
            // turns into a ResultCode.
            client.bufpkt.setTimeout(client.timeout)
            val readCode = Bufpkt2.ResultCode.fromCode(
                client.bufpkt.queryRequestGenerationId(
                    target.ip, target.port, uniqueId, target.mac,
                    state.name, state.hostName.toByteArray(Charsets.UTF_8), generationId
                )
            )
            // When this read fails, state keeps the old generation id, and the method still
            // returns the update's success code.
            if (readCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                state.generationId = generationId
            }
        }
        code
    }

    override suspend fun startDetection(
        state: ApState,
        reply: ReplyAction,
    ): Bufpkt2.ResultCode = withContext(Dispatchers.IO) {
        val target = RequestUtils.createRequester(state.device.apInfo)
        val client = jobContext.client
        // The same timeout step as in updateInternet, done before a raw bufpkt query.
        client.bufpkt.setTimeout(client.timeout)
        // The returned code is fromCode of the query's raw result, and reply carries the router's
        // answer.
        Bufpkt2.ResultCode.fromCode(
            client.bufpkt.queryRequestActionInternetDetectionStart(
                target.ip, target.port, uniqueId, target.mac,
                state.name, state.hostName.toByteArray(Charsets.UTF_8), 0, reply
            )
        )
    }
}
