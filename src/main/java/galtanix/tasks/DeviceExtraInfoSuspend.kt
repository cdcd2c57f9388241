/*
 * Waits for the job to finish, then for a free semaphore permit, which it returns at once.
 */
package galtanix.tasks

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Semaphore

suspend fun deviceExtraInfoSuspend(
    scope: Job,
    job: Semaphore
) {
    scope.join()
    job.acquire()
    job.release()
}
