package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import app.ap.ui.ApState
import app.ap.ui.UniqueIdStore
import activation.ActivationResponse
import app.elmelia.ConnectionManager
import app.transition.CallbackAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import java.util.Calendar
import jp.belviren.stationradar.NotifyLicensePeriod
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Semaphore

/**
 * One class serves two callbacks, and target, payload and extra are cast differently in each: the
 * in-app review request (mode 0) and the licence query of one AP (mode 1).
 */
class CallbackAction(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val extra: Any,
    @JvmField val mode: Int
) : OnCompleteListener<Any?>, ConnectionManager.ActivationListener
{
    override fun onResult(result: ConnectionManager.ConnectionResult, response: ActivationResponse?) {
        // The result goes into the shared reference and onto the device before the permit is
        // released at the end, so a coroutine waiting on the semaphore finds both already set.
        val packet = ConnectionManager.toErrorCode(result)
        @Suppress("UNCHECKED_CAST")
        (target as Ref.ObjectRef<Any?>).element = packet
        (payload as ApState).device.sessionFlag = packet.code

        val now = Calendar.getInstance()
        val expiryDate = Calendar.getInstance().apply { timeInMillis = payload.device.securityExpireDate }
        // Calendar comparison includes the expiry instant itself, so the periodic check is
        // scheduled only while the license has not yet expired.
        if (now <= expiryDate) {
            NotifyLicensePeriod.schedulePeriodicCheck()
        }
        (extra as Semaphore).release()
    }

    override fun onComplete(task: Task<Any?>) {
        val context = target as Context
        val request = payload as ReviewManager
        val activity = extra as Activity
        
        // A successful task whose result is null launches no review flow.
        if (task.isSuccessful) {
            (task.result as ReviewInfo?)?.let { reviewInfo ->
                launchReviewFlow(request, reviewInfo, activity)
            }
        } else {
            String.format("Review ErrorCode:%d", (task.exception as ReviewException).errorCode)
        }
        
        // Written after both branches, so the review is marked as shown whether the request
        // succeeded or failed.
        UniqueIdStore.getPreferences(context).edit {
            putBoolean("APP_IS_SHOW_REVIEW", true)
        }
    }

    /**
     * Starts the review flow; the listener only checks the finished task.
     */
    private fun launchReviewFlow(
        request: ReviewManager,
        reviewInfo: ReviewInfo,
        activity: Activity
    ) {
        @Suppress("UNCHECKED_CAST")
        val reviewTask = request.launchReviewFlow(activity, reviewInfo) as Task<Any?>

        reviewTask.addOnCompleteListener(CallbackAdapter(23))
    }
}
