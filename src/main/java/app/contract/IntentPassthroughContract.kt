/*
 * Activity result contract that launches the caller's Intent unchanged and returns the raw result
 * code and data intent wrapped in an ActivityResult, leaving their meaning to the caller.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

public class IntentPassthroughContract : ActivityResultContract<Intent, ActivityResult>() {
    public override fun createIntent(context: Context, input: Intent): Intent = input
    public override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
}
