/*
 * Holds app-wide constants that Java callers read as static fields through @JvmField: a tag
 * string, an AppAuthParams built from two fixed strings, two AppReviewParams wrapping either
 * NavigationHelper.initSetup or an empty lambda, and a nested notification factory.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.R
import app.notification.IntentFactory
import app.webapi.AppAuthParams
import app.wizard.AppReviewParams
import netutil.NavigationHelper

object AppConfig {
    @JvmField
    val tag = "IxvaZo"

    @JvmField
    val authConfig = AppAuthParams(
        "com.example.wifiscan",
        "com.example.wifiscan://oauth2"
    )

    // AppReviewParams parcels its function as a Serializable, so both lambdas are serializable.
    @JvmField
    val launchAction = AppReviewParams(@JvmSerializableLambda { c: Context, a: Activity ->
        NavigationHelper.initSetup(c, a)
    })

    @JvmField
    val noopAction = AppReviewParams(@JvmSerializableLambda { c: Context, a: Activity ->
        // do nothing
    })

    object NotificationFactory {
        // Builds a new IntentFactory on each call, so the icon colour is read from the given
        // context's resources at that moment; a null intent is passed on as is.
        @JvmStatic
        fun createNotification(c: Context, intent: Intent?) = IntentFactory(
            channelId = "AirStationStationRadarNotify",
            iconIntResId = R.drawable.ic_notification,
            colorInt = ContextCompat.getColor(c, R.color.ic_launcher_background),
            intent = intent,
        )
    }
}
