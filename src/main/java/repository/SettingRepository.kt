package repository

import app.ap.ui.ApState
import galtanix.tasks.JobContext
import java.io.Serializable
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.Internet
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.database.DataBaseAP

/**
 * Reads and writes the settings of the router that the internet-connection guidance works on.
 * Every suspending call talks to the router and must not run on the main thread.
 */
interface SettingRepository {

    /**
     * The guidance activity, the router client and this app's host key.
     */
    val jobContext: JobContext

    /**
     * The access-point database of the app.
     */
    val database: DataBaseAP

    /**
     * Routers the app was already logged in to when the guidance started, by LAN MAC address.
     */
    val routers: Map<String?, Serializable?>

    /**
     * Logs in to the router of state with its user name and password and reads its settings,
     * license and security state into state.
     */
    suspend fun loadRouterData(state: ApState): Bufpkt2.ResultCode

    /**
     * Sends internet as the router's new internet settings, under the generation id read last.
     * The router's answer is written into reply.
     */
    suspend fun updateInternet(state: ApState, internet: Internet, reply: ReplyAction): Bufpkt2.ResultCode

    /**
     * Asks the router to detect its internet connection method again.
     */
    suspend fun startDetection(state: ApState, reply: ReplyAction): Bufpkt2.ResultCode
}
