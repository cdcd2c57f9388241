/*
 * Activity result contract that requests several runtime permissions at once and returns a map
 * from permission name to whether it was granted. It sends the AndroidX request-permissions action
 * with the names as an extra, skips the launch when the names are empty or all already granted,
 * and otherwise reads names and grant codes back from the result intent.
 */
package app.contract

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

public class PermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    public override fun createIntent(context: Context, input: Array<String>): Intent {
        val intent = Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
        intent.putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        return intent
    }

    public override fun getSynchronousResult(
        context: Context,
        input: Array<String>,
    ): SynchronousResult<Map<String, Boolean>>? {
        // Returning null makes the launcher start the request; an empty array yields an empty map
        // without launching, and a mix of granted and missing permissions always goes through the
        // system request.
        return if (input.isEmpty()) {
            SynchronousResult(emptyMap())
        } else {
            val allGranted = input.all { permission -> ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED }
            if (allGranted) {
                val mutableMap = mutableMapOf<String, Boolean>()
                for (s in input) {
                    mutableMap[s] = true
                }
                SynchronousResult<Map<String, Boolean>>(mutableMap)
            } else {
                null
            }
        }
    }

    public override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // -1 is Activity.RESULT_OK. Names and results are paired by index and zip stops at the
        // shorter array, so 3 names with 2 results give 2 entries; a repeated name keeps its last
        // result.
        return if (resultCode == -1 && intent != null) {
            val stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
            val intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

            if (intArrayExtra != null && stringArrayExtra != null) {
                val mapped = intArrayExtra.map { result -> result == PackageManager.PERMISSION_GRANTED }
                stringArrayExtra.zip(mapped).toMap()
            } else {
                emptyMap()
            }
        } else {
            emptyMap()
        }
    }
}
