/*
 * Checks one AP for new firmware on a worker thread and hands the outcome back on the main thread.
 * Each start sends the check and, only if the transport succeeded, asks the same AP again by TCP
 * discovery. Both requests go through the client's shared bufpkt, and its timeout is set just
 * before each one. Priority supplies the option number the check sends, and the ReplyAction that
 * the check fills supplies the status and the container passed to the callback.
 */
package jp.belviren.stationradar.fwupdatewizard

import android.os.Handler
import android.os.Looper
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ActionContainerFwCheckNewVersion
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.RalbeZoClient

/**
 * Asks an AP whether newer firmware exists. [callback] gets the transport result, the AP's info
 * read again after the check (null when that read failed), the action status and the check's
 * container (null when the reply has none).
 */
class FwUpdateLauncher(
    private val ralbeZoClient: RalbeZoClient,
    private val callback: (Bufpkt2.ResultCode, APInfo?, ReplyAction.ActionStatus?, ActionContainerFwCheckNewVersion?) -> Unit
) {

    /**
     * The option the AP's check takes: a check the user asked for, or the periodic one.
     */
    enum class Priority(val option: Int) {
        /**
         * Sent as-is as the check's option argument.
         */
        FOREGROUND(0),
        BACKGROUND(1),
    }

    /**
     * Runs the check on a new thread; [callback] is called on the main thread. The AP is read
     * again (TCP discovery) only after a check that got through, because the check changes the
     * AP's update flag.
     */
    fun start(
        target: RequestUtils.RequestTarget,
        clientId: ByteArray,
        username: String,
        password: String,
        priority: Priority
    ) = Thread {
        val replyAction = ReplyAction()
        val bufpkt = ralbeZoClient.bufpkt
        bufpkt.setTimeout(ralbeZoClient.timeout)
        val code = Bufpkt2.ResultCode.fromCode(
            bufpkt.queryRequestActionFirmwareCheckNewVersion(
                target.ip, target.port, clientId, target.mac, username,
                password.toByteArray(), priority.option, replyAction
            )
        )

        // Stays null unless both the check and the discovery succeed.
        var apInfo: APInfo? = null
        if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            val replies = ArrayList<APInfo>()
            bufpkt.setTimeout(ralbeZoClient.timeout)
            val discovered = Bufpkt2.ResultCode.fromCode(
                bufpkt.getdiscoverreplyTCP(target.ip, target.port, clientId, target.mac, replies)
            )
            if (discovered == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                // The discovery names the target's MAC, so only its first reply is kept; an empty
                // list still leaves apInfo null.
                apInfo = replies.firstOrNull()
            }
        }
        // as? gives null when the reply carries no container or one of another type, and the
        // callback then receives null.
        val container = replyAction.replyActionContainer as? ActionContainerFwCheckNewVersion
        val status = replyAction.replyActionStatus

        // Posting to the main looper moves the callback off the worker thread; start itself
        // returns at once, without waiting for the thread.
        Handler(Looper.getMainLooper()).post {
            callback(code, apInfo, status, container)
        }
    }.start()
}
