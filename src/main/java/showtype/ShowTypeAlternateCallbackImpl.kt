/*
 * Implements DeviceRepository by calling an ApScanTask's phases directly instead of executing it,
 * so the scan blocks the calling thread.
 */
package showtype

import galtanix.tasks.JobContext
import java.util.ArrayList
import jp.belviren.ralbezo.ApScanTask
import jp.belviren.ralbezo.JNIInterface.APInfo
import repository.DeviceRepository

/**
 * Finds the access points on the LAN with the AP list's scan (ApScanTask), run to its end on the
 * calling thread.
 */
class ShowTypeAlternateCallbackImpl(
    private val jobContext: JobContext,
) : DeviceRepository {

    override fun getApList(): List<APInfo> {
        val apList = ArrayList<APInfo>()
        // No listener: the caller waits for the whole scan instead of following its progress.
        val task = ApScanTask(jobContext.activity, apList, null, 5, jobContext.clientId, null)
        // The three phases are called in AsyncTask order, all on this thread, and the list handed
        // to the task is returned after the last phase.
        task.onPreExecute()
        task.doInBackground(arrayOf())
        task.onPostExecute(0)
        return apList
    }
}
